package core2.maz.com.core2.features.audioplayer.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import core2.maz.com.core2.R;
import core2.maz.com.core2.features.audioplayer.model.PlayerState;

/**
 * The small audio player bar: artwork, title and a play/pause button that shows a lock while the
 * item may not be played.
 */
public class SmallPlayerView {

    public final View root;
    public final ImageView ivLogoSmall;
    public final TextView tvTitleSmall;
    public final ImageView ivPlayPauseSmall;

    public SmallPlayerView(View root) {
        this.root = root;
        ivLogoSmall = root.findViewById(R.id.ivLogoSmall);
        tvTitleSmall = root.findViewById(R.id.tvTitleSmall);
        ivPlayPauseSmall = root.findViewById(R.id.ivPlayPauseSmall);
    }

    public void setPlayerState(PlayerState state) {
        ivPlayPauseSmall.setImageResource(PlayerStateIcons.iconOf(state));
    }
}
