package core2.maz.com.core2.ui.themes.carousel;

import core2.maz.com.core2.ui.themes.ThemePageFragment;

/**
 * One page of the carousel: the item's cover, title and summary; a tap opens the item through the
 * carousel. Events for the page on screen come here from MainActivity (EventClickUtils).
 */
public class CarouselItemFragment extends ThemePageFragment {

    @Override
    protected void openItem() {
        if (getParentFragment() instanceof CarouselFragment) {
            ((CarouselFragment) getParentFragment()).openItem(menu, position);
        }
    }

    @Override
    public void onDeepLinkTypeForOther(String identifier, int position) {
        if (getParentFragment() instanceof CarouselFragment) {
            ((CarouselFragment) getParentFragment()).onDeepLinkTypeForOther(identifier, position);
        }
    }

    @Override
    public void onSaveMenuItemClick(int position, String identifier, boolean isCta) {
        if (getParentFragment() instanceof CarouselFragment) {
            ((CarouselFragment) getParentFragment()).onSaveMenuItemClick(position, identifier, isCta);
        }
    }
}
