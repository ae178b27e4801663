package core2.maz.com.core2.ui.themes.detail;

import core2.maz.com.core2.ui.themes.ThemePageFragment;

/**
 * One page of the detail theme: the item's cover, title, subtitle and summary; a tap opens the
 * item through DetailViewFragment. Events for the page on screen come here from MainActivity
 * (EventClickUtils).
 */
public class DetailViewItemFreagment extends ThemePageFragment {

    @Override
    protected void openItem() {
        if (getParentFragment() instanceof DetailViewFragment) {
            ((DetailViewFragment) getParentFragment()).openItem(menu, position);
        }
    }

    @Override
    public void onDeepLinkTypeForOther(String identifier, int position) {
        if (getParentFragment() instanceof DetailViewFragment) {
            ((DetailViewFragment) getParentFragment()).onDeepLinkTypeForOther(identifier, position);
        }
    }

    @Override
    public void onSaveMenuItemClick(int position, String identifier, boolean isCta) {
        if (getParentFragment() instanceof DetailViewFragment) {
            ((DetailViewFragment) getParentFragment()).onSaveMenuItemClick(position, identifier, isCta);
        }
    }
}
