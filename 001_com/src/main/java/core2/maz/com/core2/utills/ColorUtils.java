/*
 * Color helpers driven by whether the cached app feed selects a light theme. They pick the primary
 * color string, tint toolbar texts and icons, and adjust the status bar. Each call checks
 * isLightColorTheme against whatever feed is cached at that moment.
 */
package core2.maz.com.core2.utills;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;

import core2.maz.com.core2.R;
import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Feed;

public class ColorUtils {

    /**
     * On API 23 and above it sets the light status bar flag for dark icons, which replaces any
     * other system UI flags on the decor view. Below 23 it colors the bar with the light theme
     * status bar color instead. Dark themes leave the bar unchanged.
     */
    static void changeStatusBarToLightTheme(Activity activity) {
        if (isLightColorTheme()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                activity.getWindow().setStatusBarColor(getTintColorStatusBar());
            }
        }
    }

    /**
     * Returns "#000000" for a light theme and the feed's own primary color otherwise. An empty
     * string comes back when the cached feed is empty, so callers that parse the color must handle
     * it.
     */
    public static String getPrimaryColor() {
        Feed appFeed = CachingManager.getAppFeed();
        if (!AppUtils.isEmpty(appFeed)) {
            if (isLightColorTheme()) {
                return "#000000";
            } else {
                return appFeed.getPrimaryColor();
            }
        }
        return "";
    }

    public static int getTintColor() {
        return MyApplication.getAppContext().getResources().getColor(R.color.text_color_black);
    }

    private static int getTintColorStatusBar() {
        return MyApplication.getAppContext().getResources().getColor(R.color.color_white_theme_statusBar);
    }

    public static boolean isLightColorTheme() {
        return CachingManager.isLightTheme(CachingManager.getAppFeed());
    }

    /**
     * Each view may be null and is then skipped; the toolbar is tinted only when it has a
     * navigation icon. A dark theme changes nothing.
     */
    public static void setLightThemeColors(TextView moreTitle, ImageView backIcon, Toolbar toolbar, TextView title) {
        if (isLightColorTheme()) {
            int color = getTintColor();
            if (moreTitle != null) {
                moreTitle.setTextColor(color);
            }

            if (backIcon != null) {
                ImageViewCompat.setImageTintList(backIcon, ColorStateList.valueOf(color));
            }

            if (toolbar != null && toolbar.getNavigationIcon() != null) {
                GenericUtilsKt.setColorFilterForDrawable(toolbar.getNavigationIcon(), color, PorterDuff.Mode.SRC_IN);
            }

            if (title != null) {
                title.setTextColor(color);
            }
        }
    }
}
