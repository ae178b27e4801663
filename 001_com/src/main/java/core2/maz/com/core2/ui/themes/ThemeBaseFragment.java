package core2.maz.com.core2.ui.themes;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.ui.activities.MainActivity;
import core2.maz.com.core2.ui.fragments.BaseFragment;
import core2.maz.com.core2.ui.fragments.ParentBaseFragment;
import core2.maz.com.core2.ui.fragments.SaveFragment;
import core2.maz.com.core2.ui.themes.utilities.ThemeClickUtils;

/**
 * Base of the theme fragments that show a section's items (grid, podcast, module, carousel,
 * detail): the section's items and parent read from the arguments, the section they stand in,
 * the screen log, back button and CTA on resume, and a tap on an item through ThemeClickUtils.
 */
public abstract class ThemeBaseFragment extends ParentBaseFragment {

    protected ArrayList<Menu> menus;
    protected Menu parent;
    protected String parentId;
    protected int sectionIdentifier;
    protected boolean isComingFromSearch;
    /** Opened from the saved items (SaveFragment) rather than a feed section. */
    protected boolean isComingFromSave;

    /**
     * Reads the items ("list") and their parent ("parentId"): the parent's items when the feed
     * has it, else the parent of the first item. A screen that the saved items open also reads
     * "isComingFromSave" and takes SaveFragment's section.
     */
    protected void readArguments(boolean openedFromSave) {
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        menus = (ArrayList<Menu>) arguments.getSerializable("list");
        parentId = arguments.getString("parentId");
        isComingFromSearch = arguments.getBoolean("is_coming_from_search", false);
        if (openedFromSave) {
            isComingFromSave = arguments.getBoolean("isComingFromSave", false);
        }
        parent = AppFeedManager.getItem(parentId);
        if (parent != null) {
            menus = AppFeedManager.getMenus(parent.getIdentifier());
        } else if (menus != null && !menus.isEmpty()) {
            parent = AppFeedManager.getParent(menus.get(0).getIdentifier());
        }
        readSectionIdentifier(openedFromSave);
    }

    /** The section of the fragment that holds this one (BaseFragment, or SaveFragment if asked). */
    protected void readSectionIdentifier(boolean openedFromSave) {
        if (getParentFragment() instanceof BaseFragment) {
            sectionIdentifier = ((BaseFragment) getParentFragment()).sectionIdentifier;
        } else if (openedFromSave && getParentFragment() instanceof SaveFragment) {
            sectionIdentifier = ((SaveFragment) getParentFragment()).sectionIdentifier;
        }
    }

    /** Opens the item as its tap does. */
    protected void onRowClickedEvent(Menu menu, int position) {
        onRowClickedEvent(menu, position, false);
    }

    /** Opens the item; isFromInterstitial: asked again on return from its item page (EventClickUtils). */
    protected void onRowClickedEvent(Menu menu, int position, boolean isFromInterstitial) {
        ThemeClickUtils.onRowClickedEvent(getActivity(), menu, position, menus, null, isComingFromSave, false, false,
                parentId, sectionIdentifier, getParentFragment(), false, isFromInterstitial, isComingFromSearch);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof MainActivity && parent != null) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.screenLogEvent(parent, sectionIdentifier);
            mainActivity.handleBackButton(sectionIdentifier, menus);
            displayCtaHandling(menus, parent, sectionIdentifier, true, false);
        }
    }

    @Override
    public void articleDoesNotExistOpenContentUrl(String url, String title) {
        if (getActivity() instanceof MainActivity && !TextUtils.isEmpty(url)) {
            MainActivity.callInternalWebActivity(url, (MainActivity) getActivity(), title);
        }
    }
}
