package core2.maz.com.core2.ui.themes.podcast;

import android.text.TextUtils;

import java.util.ArrayList;

import core2.maz.com.core2.data.model.ItemNAd;
import core2.maz.com.core2.features.actionitems.save.SaveUtils;
import core2.maz.com.core2.features.deeplink.DeepLinkUtils;
import core2.maz.com.core2.ui.activities.MainActivity;
import core2.maz.com.core2.ui.themes.ThemeListFragment;
import core2.maz.com.core2.ui.themes.utilities.ThemeClickUtils;

/**
 * The "podcast" theme: the section's podcasts and episodes as a list of cover and title. A tap
 * opens the item through ThemeClickUtils: a podcast opens its episodes (layout "podcastdetail"),
 * an episode plays in the audio player. Pulling down refreshes the section's feed.
 */
public class PodCastFragment extends ThemeListFragment {

    /** Plays the episode with this identifier (the audio path of ThemeClickUtils). */
    public void onAudioClickMenuItem(int position, String identifier) {
        onClickMenuItem(position, identifier, false);
    }

    @Override
    public void onDeepLinkForHPub(String deepLink) {
        if (!TextUtils.isEmpty(deepLink) && getActivity() instanceof MainActivity) {
            DeepLinkUtils.handleDeeplink((MainActivity) getActivity(), deepLink);
        }
    }

    /** A deep link that ends on an item of the list: its custom URL or last-viewed page. */
    @Override
    public void onDeepLinkTypeForOther(String identifier, int position) {
        if (position > -1 && menus != null && position < menus.size()) {
            ThemeClickUtils.finalEndCaseHandling(getActivity(), menus.get(position), menus, null, false, false, false, false,
                    parentId, sectionIdentifier, getParentFragment(), false);
        }
    }

    @Override
    public void onSaveMenuItemClick(int position, String identifier, boolean isCta) {
        SaveUtils.onSaveMenuItemClick(getContext(), this, new ArrayList<ItemNAd>(menus), identifier, isCta);
    }
}
