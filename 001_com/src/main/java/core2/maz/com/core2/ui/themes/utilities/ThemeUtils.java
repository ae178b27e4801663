package core2.maz.com.core2.ui.themes.utilities;

import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.model.ItemNAd;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.utills.AppUtils;

/**
 * Layout metrics of the themes (grid cells, big cards) and the kind of a theme fragment. The
 * click side is ThemeClickUtils.
 */
public class ThemeUtils {

    /** Kinds of theme fragment, by class name, as EventClickUtils dispatches them. */
    private static final String[] FRAGMENT_TYPES = {"", "RecyclerFragment", "ModularFragment",
            "DetailViewItemFreagment", "CarouselItemFragment", "PodCastFragment", "PodCastDetailFragment",
            "GridFragment", "DetailViewFragment", "CarouselFragment", "InterstitialFragment",
            "ImageChooserFragment", "SeriesDetailFragment"};

    private static final float OFFLINE_ALPHA = 0.5f;

    /** 1 RecyclerFragment ... 12 SeriesDetailFragment (see FRAGMENT_TYPES); 0 for any other fragment. */
    public static int getFragmentType(Fragment fragment) {
        if (fragment == null) {
            return 0;
        }
        String name = fragment.getClass().getSimpleName();
        for (int i = 1; i < FRAGMENT_TYPES.length; i++) {
            if (FRAGMENT_TYPES[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }

    /** The lists reset their big-card count here; no layout of this build reads it. */
    public static void setBigCardsCount(int sectionIdentifier, int count) {
    }

    /** Columns of a simple grid: 2 on a phone, 3 on a tablet, one more in landscape. */
    public static int getSimpleGridSpanCount(Fragment fragment) {
        int spanCount = AppUtils.isSmartPhone(fragment.getContext()) ? 2 : 3;
        if (fragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spanCount++;
        }
        return spanCount;
    }

    /** The width of one simple-grid cell for a screen of widthPixels. */
    public static int getRegularViewWidth(Fragment fragment, int widthPixels) {
        return widthPixels / getSimpleGridSpanCount(fragment);
    }

    /**
     * The height of one grid cell of the width: the first item's image proportions when the feed
     * gives them, else 16:9.
     */
    public static int getRegularViewHeight(ArrayList<Menu> menus, int itemWidth) {
        if (menus != null && !menus.isEmpty()) {
            Menu menu = menus.get(0);
            if (menu.getWidth() > 0 && menu.getHeight() > 0) {
                return itemWidth * menu.getHeight() / menu.getWidth();
            }
        }
        return itemWidth * 9 / 16;
    }

    /** The big-cards pattern of the section: the first item's layoutPattern, or null. */
    public static String getLayoutPattern(ArrayList<ItemNAd> itemNAds) {
        if (itemNAds != null) {
            for (ItemNAd itemNAd : itemNAds) {
                if (itemNAd instanceof Menu && ((Menu) itemNAd).getLayoutPattern() != null) {
                    return ((Menu) itemNAd).getLayoutPattern();
                }
            }
        }
        return null;
    }

    /** A big card spans the screen width. */
    public static int getBigCardsWidth(Fragment fragment) {
        DisplayMetrics displayMetrics = fragment.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    /**
     * Without a network, rows of items that are not downloaded (AppUtils.isItemAvailableOffline)
     * are dimmed, since they cannot be opened; with one they show normally. Sections are not
     * dimmed. The row holds the other views, so it alone is dimmed when given.
     */
    public static void checkForOffline(String identifier, String type, View rowView, View cardView, View titleView,
                                       View summaryView, ImageView imageView, View lockView) {
        boolean dimmed = !"menu".equals(type) && !AppUtils.isInternetAvailableOnDevice()
                && !AppUtils.isItemAvailableOffline(AppFeedManager.getItem(identifier));
        float alpha = dimmed ? OFFLINE_ALPHA : 1f;
        if (rowView != null) {
            rowView.setAlpha(alpha);
            return;
        }
        for (View view : new View[]{cardView, titleView, summaryView, imageView, lockView}) {
            if (view != null) {
                view.setAlpha(alpha);
            }
        }
    }
}
