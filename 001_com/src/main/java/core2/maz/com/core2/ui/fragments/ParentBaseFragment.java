package core2.maz.com.core2.ui.fragments;

import androidx.fragment.app.Fragment;

import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.feedrefresh.RefreshModel;
import core2.maz.com.core2.features.purchases.PurchaseHelper;
import core2.maz.com.core2.ui.activities.MainActivity;

import java.util.ArrayList;

/**
 * Base of the section fragments. Holds the banner and CTA handling that the feed screens share,
 * and the events that MainActivity forwards to the fragment on screen (EventClickUtils); a
 * fragment overrides the events it handles.
 */
public abstract class ParentBaseFragment extends Fragment {

    /**
     * The banner shows only for a section that has an ad unit; the app has none, so the section
     * on screen hides it.
     */
    public void displayBannerHandling(Menu parent, int sectionIdentifier) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideBanner(sectionIdentifier);
        }
    }

    /**
     * Shows the CTA bar while the section's parent is locked and has items; hides it otherwise.
     */
    public void displayCtaHandling(ArrayList<Menu> menus, Menu parent, int sectionIdentifier, boolean isSectionCta, boolean showGlobalCta) {
        if (!(getActivity() instanceof MainActivity)) return;
        MainActivity mainActivity = (MainActivity) getActivity();
        if (menus != null && !menus.isEmpty() && parent != null && (showGlobalCta || parent.getMenuAccess() != null)) {
            mainActivity.handleCta(parent, sectionIdentifier, isSectionCta, true);
        } else {
            mainActivity.hideCta(sectionIdentifier);
        }
    }

    /**
     * A feed is open when it has items and their parent is not locked.
     */
    public boolean isFeedOpen(ArrayList<Menu> menus) {
        if (menus == null || menus.isEmpty()) return false;
        Menu parent = AppFeedManager.getParent(menus.get(0).getIdentifier());
        return parent != null && !PurchaseHelper.getInstance().isLocked(parent);
    }

    public void articleDoesNotExistOpenContentUrl(String contentUrl, String title) {
    }

    public RefreshModel getDisplayedItems() {
        return null;
    }

    public void onDeepLinkEventType(String eventType) {
    }

    public void onDeepLinkForHPub(String deepLink) {
    }

    public void onDeepLinkTypeForOther(String identifier, int position) {
    }

    public void onSaveMenuItemClick(int position, String identifier, boolean isCta) {
    }

    public void onClickMenuItem(int position, String identifier, boolean launchTop) {
    }
}
