/*
 * Holds the views of the expanded audio player, each looked up once by id under the given root.
 * PlayerFragment attaches their listeners and shows this root or the small bar, one at a time.
 */
package core2.maz.com.core2.features.audioplayer.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import core2.maz.com.core2.R;
import core2.maz.com.core2.features.audioplayer.model.PlayerState;

/**
 * The full audio player: artwork, title, date, position, play/pause, 15 second skips, next and speed.
 */
public class LargePlayerView {

    public final View root;
    public final ImageView ivLogoLarge;
    public final TextView tvTitleLarge;
    public final TextView tvDateLarge;
    public final ImageView ivPlayPauseLarge;
    public final ImageView ivRewind;
    public final ImageView ivForward;
    public final ImageView ivCollapse;
    /**
     * PlayerFragment writes a percentage of the episode here once a second. The bar's position
     * when a drag ends is sent to the service as the seek value.
     */
    public final SeekBar sbProgress;
    public final ImageView ivNext;
    public final TextView tvSpeed;

    /**
     * root must be the inflated full-player layout, because findViewById leaves a field null for
     * any id it cannot find.
     */
    public LargePlayerView(View root) {
        this.root = root;
        ivLogoLarge = root.findViewById(R.id.ivLogoLarge);
        tvTitleLarge = root.findViewById(R.id.tvTitleLarge);
        tvDateLarge = root.findViewById(R.id.tvDateLarge);
        ivPlayPauseLarge = root.findViewById(R.id.ivPlayPauseLarge);
        ivRewind = root.findViewById(R.id.ivRewind);
        ivForward = root.findViewById(R.id.ivForward);
        ivCollapse = root.findViewById(R.id.ivCollapse);
        sbProgress = root.findViewById(R.id.sbProgress);
        ivNext = root.findViewById(R.id.ivNext);
        tvSpeed = root.findViewById(R.id.tvSpeed);
    }

    /**
     * The icon comes from PlayerStateIcons, so the small and full buttons show the same image for
     * each state.
     */
    public void setPlayerState(PlayerState state) {
        ivPlayPauseLarge.setImageResource(PlayerStateIcons.iconOf(state));
    }
}
