package core2.maz.com.core2.ui.themes.carousel;

import core2.maz.com.core2.ui.themes.ThemePageFragment;

/**
 * One page of the carousel: the item's cover, title and summary; a tap opens the item through the
 * carousel. Events for the page on screen come here from MainActivity (EventClickUtils).
 */
public class CarouselItemFragment extends ThemePageFragment {
}
