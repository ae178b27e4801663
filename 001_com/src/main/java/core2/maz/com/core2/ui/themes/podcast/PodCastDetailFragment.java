package core2.maz.com.core2.ui.themes.podcast;

import java.util.ArrayList;

import core2.maz.com.core2.data.model.ItemNAd;
import core2.maz.com.core2.features.actionitems.save.SaveUtils;
import core2.maz.com.core2.ui.themes.ThemeListFragment;

/**
 * The "podcastdetail" theme: the episodes of one podcast as a list of cover and title. A tap plays
 * the episode in the audio player (the audio path of ThemeClickUtils); pulling down refreshes the
 * podcast's feed.
 */
public class PodCastDetailFragment extends ThemeListFragment {

    /** Plays the episode with this identifier (the audio path of ThemeClickUtils). */
    public void onAudioClickMenuItem(int position, String identifier) {
        onClickMenuItem(position, identifier, false);
    }

    @Override
    public void onSaveMenuItemClick(int position, String identifier, boolean isCta) {
        SaveUtils.onSaveMenuItemClick(getContext(), this, new ArrayList<ItemNAd>(menus), identifier, isCta);
    }
}
