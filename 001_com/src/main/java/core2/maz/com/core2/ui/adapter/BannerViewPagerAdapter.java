package core2.maz.com.core2.ui.adapter;

import android.app.Activity;
import android.util.TypedValue;

/**
 * The banner pager's adapter; the code uses only its dp-to-pixel conversion (badge margins).
 */
public class BannerViewPagerAdapter {

    /** The dp value in pixels on the activity's screen. */
    public static float convertDpToPixel(float dp, Activity activity) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }
}
