package core2.maz.com.core2.managers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Feed;
import core2.maz.com.core2.data.model.ViewModel;

/**
 * View metering: the feed's CTA metering rule gives a number of free views of locked items, and
 * the days after which the count starts again. The viewed identifiers are stored on the device.
 */
public class MeteringManager {

    private static final String PREFERENCES = "core2_metering";
    private static final String VIEWED = "viewed_identifiers";

    private static boolean ctaCleared;

    private static SharedPreferences preferences() {
        return MyApplication.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static ViewModel metering() {
        Feed feed = CachingManager.getAppFeed();
        return feed == null || feed.getCtaModel() == null ? null : feed.getCtaModel().getMetering();
    }

    private static Set<String> viewed() {
        return new HashSet<>(preferences().getStringSet(VIEWED, new HashSet<String>()));
    }

    /** Whether the feed meters views. */
    public static boolean isMeteringExist() {
        return metering() != null;
    }

    /** How many different items were viewed since the last reset. */
    public static int getViewedCount() {
        return viewed().size();
    }

    /** Counts a view of this item (once per item); the first view starts the reset period. */
    public static void updateViewCount(String identifier) {
        if (!isMeteringExist() || identifier == null) {
            return;
        }
        Set<String> viewed = viewed();
        if (viewed.isEmpty()) {
            PersistentManager.setResetDate(System.currentTimeMillis());
        }
        if (viewed.add(identifier)) {
            preferences().edit().putStringSet(VIEWED, viewed).apply();
        }
    }

    /** Starts the count again once the metering period (resetAfter days; 0: never) is over. */
    public static void resetDate(Context context) {
        ViewModel metering = metering();
        if (metering == null || metering.getResetAfter() <= 0) {
            return;
        }
        long start = PersistentManager.getResetDate();
        if (start > 0 && System.currentTimeMillis() - start >= TimeUnit.DAYS.toMillis(metering.getResetAfter())) {
            preferences().edit().remove(VIEWED).apply();
            PersistentManager.setResetDate(System.currentTimeMillis());
        }
    }

    /**
     * Saving and sharing under metering: allowed for an item already counted, or while free views
     * remain. PDFs are not metered by view.
     */
    public static boolean isAllowedSavedAndSharingInCaseOfMetereing(boolean isPdf, String identifier) {
        ViewModel metering = metering();
        if (metering == null || isPdf) {
            return true;
        }
        Set<String> viewed = viewed();
        return viewed.contains(identifier) || viewed.size() < metering.getFreeViews();
    }

    /** The saved section shows the CTA once the free views are used up, until a purchase. */
    public static boolean isCtaVisbleInSavedSection() {
        ViewModel metering = metering();
        return !ctaCleared && metering != null && getViewedCount() >= metering.getFreeViews();
    }

    /** After a purchase the metering CTA is no longer shown. */
    public static void clearCtaCahce() {
        ctaCleared = true;
    }
}
