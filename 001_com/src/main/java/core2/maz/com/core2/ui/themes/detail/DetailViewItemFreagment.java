package core2.maz.com.core2.ui.themes.detail;

import core2.maz.com.core2.ui.themes.ThemePageFragment;

/**
 * One page of the detail theme: the item's cover, title, subtitle and summary; a tap opens the
 * item through DetailViewFragment. Events for the page on screen come here from MainActivity
 * (EventClickUtils).
 */
public class DetailViewItemFreagment extends ThemePageFragment {
}
