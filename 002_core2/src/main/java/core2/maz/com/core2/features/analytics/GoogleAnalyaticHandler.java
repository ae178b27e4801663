/*
 * Turns the app's actions into Firebase Analytics events: every public method fills a Bundle
 * through putValue, which drops null values and cuts strings to 100 characters, and ends in
 * logEvent, which returns early when no FirebaseApp is set up and rewrites the event name to
 * Firebase's allowed form. Timed events keep their start in static fields, onboarding timings by
 * action in two maps, plus a single time-in-feed slot and a single video start, so a new start
 * replaces an unfinished one of the same kind. Item labels are section paths, built by walking
 * AppFeedManager.getParent up from the item.
 */
package core2.maz.com.core2.features.analytics;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.model.Menu;

/**
 * The app's analytics events (screens, time in feed, video start/end/progress, purchases,
 * onboarding, metering), sent through Firebase Analytics. Events are sent only when the app set up
 * Firebase (MyApplication does when AppConfig.IS_FIREBASE_ANALYTICS_ENABLED); otherwise they are
 * dropped.
 */
public class GoogleAnalyaticHandler {

    private static final String PLATFORM_TYPE = "Android";
    private static final String PATH_SEPARATOR = " | ";
    /**
     * Longest event name logEvent sends; longer names are cut to this length.
     */
    private static final int MAX_NAME_LENGTH = 40;
    /**
     * Longest string value putValue stores; for example a 150-character URL keeps its first 100
     * characters.
     */
    private static final int MAX_VALUE_LENGTH = 100;

    /** Start times (elapsed ms) of the timed onboarding events, by action. */
    private static final HashMap<String, Long> onBoardingStartTimes = new HashMap<>();
    /**
     * Label of each started onboarding action, sent and removed together with its timing.
     */
    private static final HashMap<String, String> onBoardingLabels = new HashMap<>();

    /**
     * The one running time-in-feed event; a null action means that none is running.
     */
    private static String timeInFeedAction;
    private static String timeInFeedLabel;
    private static long timeInFeedStart;

    /**
     * Elapsed-time start of the current video; 0 means no start is pending, and the end event then
     * reports 0 seconds.
     */
    private static long videoStartTime;

    public static String getPlatformType() {
        return PLATFORM_TYPE;
    }

    /**
     * The empty label is still stored, as an empty string, because putValue drops only null.
     */
    public static void logEventToGA(String category, String action) {
        logEventToGA(category, action, "");
    }

    public static void logEventToGA(String category, String action, String label) {
        // A null URL adds no url parameter at all.
        logEventToGA(category, action, label, null);
    }

    /** An event named after the category, with the action, label and URL as parameters. */
    public static void logEventToGA(String category, String action, String label, String url) {
        Bundle bundle = new Bundle();
        putValue(bundle, "action", action);
        putValue(bundle, "label", label);
        putValue(bundle, "url", url);
        // The category becomes the event name, so a category such as "Onboarding timing" is sent
        // as "Onboarding_timing".
        logEvent(category, bundle);
    }

    public static void logEventOnBoarding(String category, String action, String label) {
        // Sent as an ordinary event named after the category.
        logEventToGA(category, action, label);
    }

    /**
     * Only the action and label are kept, and category and url are ignored; starting the same
     * action again restarts its clock.
     */
    public static void startOnBoardingTimedEvent(String category, String action, String label, String url) {
        onBoardingStartTimes.put(action, SystemClock.elapsedRealtime());
        onBoardingLabels.put(action, label);
    }

    /** Sends the time since startOnBoardingTimedEvent of the action; nothing when it was not started. */
    public static void endOnBoardingTimedEvent(String action) {
        // The start is removed, so a second end call for the same action sends nothing.
        Long start = onBoardingStartTimes.remove(action);
        if (start == null) {
            return;
        }
        Bundle bundle = new Bundle();
        putValue(bundle, "action", action);
        putValue(bundle, "label", onBoardingLabels.remove(action));
        // Whole seconds, rounded down: 2.9 s elapsed is sent as 2.
        bundle.putLong("seconds", (SystemClock.elapsedRealtime() - start) / 1000);
        logEvent("Onboarding timing", bundle);
    }

    public static void purchaseLogEvent(String sku) {
        Bundle bundle = new Bundle();
        // Uses Firebase's predefined purchase event name and item id key.
        putValue(bundle, FirebaseAnalytics.Param.ITEM_ID, sku);
        logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
    }

    public static void subscriptionLogEvent(String sku, boolean isFromOnBoarding) {
        Bundle bundle = new Bundle();
        putValue(bundle, FirebaseAnalytics.Param.ITEM_ID, sku);
        bundle.putBoolean("from_onboarding", isFromOnBoarding);
        logEvent("Subscription", bundle);
    }

    public static void sendLogoutEventToGA() {
        logEventToGA("User", "Logout", "");
    }

    /**
     * userKey is not sent; only whether the account already existed chooses Login or Registration.
     */
    public static void sendRegistrationEventToGA(String userKey, boolean isAlreadyExists) {
        logEventToGA("User", isAlreadyExists ? "Login" : "Registration", "");
    }

    public static void logScreenView(String screenName, String screenClass) {
        Bundle bundle = new Bundle();
        // Firebase's predefined screen_view event, with its screen name and screen class keys.
        putValue(bundle, FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        putValue(bundle, FirebaseAnalytics.Param.SCREEN_CLASS, screenClass);
        logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    public static void screenNameLogEvent(Menu menu, boolean isLocked) {
        // A locked item gets " (Locked)" after its path, e.g. "News | Story (Locked)"; the empty
        // screen class is still stored.
        logScreenView(getCompletePath(menu) + (isLocked ? " (Locked)" : ""), "");
    }

    /** Starts the time in feed of the item; endTimeInFeedEvent sends it. */
    public static void loggedTimeInFeedEventForContentAsSection(Menu item, String action, Menu section, String catalog) {
        // section and catalog are not used; a new call overwrites an event that was not ended, and
        // that one is then never sent.
        timeInFeedAction = action;
        timeInFeedLabel = getCompletePath(item);
        timeInFeedStart = SystemClock.elapsedRealtime();
    }

    /** Sends the time in feed started last, once; nothing when none runs. */
    public static void endTimeInFeedEvent() {
        if (timeInFeedAction == null) {
            return;
        }
        Bundle bundle = new Bundle();
        putValue(bundle, "action", timeInFeedAction);
        putValue(bundle, "label", timeInFeedLabel);
        bundle.putLong("seconds", (SystemClock.elapsedRealtime() - timeInFeedStart) / 1000);
        // Cleared before sending, so a second call without a new start sends nothing.
        timeInFeedAction = null;
        logEvent("Time In Feed", bundle);
    }

    public static void setVideoStartTimeEvent(boolean isLocked, Menu menu, int position, boolean isComeFromSaved,
                                              boolean isAutoPlay, boolean isComeFromSearch, String catalog) {
        // position is not used; the start time is kept for setVideoEndTimeEvent.
        videoStartTime = SystemClock.elapsedRealtime();
        logEvent("Video Start", videoBundle(isLocked, menu, isComeFromSaved, isAutoPlay, isComeFromSearch, catalog));
    }

    public static void setVideoEndTimeEvent(boolean isLocked, Menu menu, int position, boolean isComeFromSaved,
                                            boolean isAutoPlay, boolean isComeFromSearch, String catalog) {
        Bundle bundle = videoBundle(isLocked, menu, isComeFromSaved, isAutoPlay, isComeFromSearch, catalog);
        // Without a recorded start the duration is 0 instead of the time since boot.
        bundle.putLong("seconds", videoStartTime == 0 ? 0 : (SystemClock.elapsedRealtime() - videoStartTime) / 1000);
        // Reset so that a second end without a new start reports 0.
        videoStartTime = 0;
        logEvent("Video End", bundle);
    }

    public static void sendVideoPlayedInPercentageEvent(String label, int percentage, String url) {
        Bundle bundle = new Bundle();
        putValue(bundle, "label", label);
        // Stored as a long, e.g. 75 for three quarters played.
        bundle.putLong("percentage", percentage);
        putValue(bundle, "url", url);
        logEvent("Video Played", bundle);
    }

    public static void meteringStartLogEvent(Menu section, Menu item) {
        // section is not used; the label is the item's full path.
        logEventToGA("Metering", "Metering Start", getCompletePath(item));
    }

    public static void meteringExpiredLogEvent(Menu item) {
        logEventToGA("Metering", "Metering Expired", getCompletePath(item));
    }

    /** The titles from the top section down to the item, e.g. "News | Local | Title". */
    public static String getCompletePath(Menu menu) {
        if (menu == null) {
            return "";
        }
        String itemPath = getItemPath(menu);
        // An item without a parent gives its title alone, e.g. "News"; otherwise the path and the
        // title are joined by " | ".
        return TextUtils.isEmpty(itemPath) ? menu.getTitle() : itemPath + PATH_SEPARATOR + menu.getTitle();
    }

    /** The titles of the sections that hold the item, from the top one down, e.g. "News | Local". */
    public static String getItemPath(Menu menu) {
        StringBuilder path = new StringBuilder();
        // The walk starts at the item's parent, so the item's own title is not part of the path.
        Menu parent = menu == null ? null : AppFeedManager.getParent(menu.getIdentifier());
        while (parent != null) {
            // Each parent found is higher up, so it goes in front: walking Local and then News
            // gives "Local" and then "News | Local". The first title has no separator after it
            // because the path is still empty at that point.
            path.insert(0, path.length() == 0 ? parent.getTitle() : parent.getTitle() + PATH_SEPARATOR);
            parent = AppFeedManager.getParent(parent.getIdentifier());
        }
        return path.toString();
    }

    private static Bundle videoBundle(boolean isLocked, Menu menu, boolean isComeFromSaved, boolean isAutoPlay,
                                      boolean isComeFromSearch, String catalog) {
        Bundle bundle = new Bundle();
        putValue(bundle, "label", getCompletePath(menu));
        // A null menu adds no url, and getCompletePath gives it an empty label.
        putValue(bundle, "url", menu == null ? null : menu.getContentUrl());
        putValue(bundle, "catalog", catalog);
        bundle.putBoolean("locked", isLocked);
        bundle.putBoolean("auto_play", isAutoPlay);
        // Saved wins when both flags are set; when neither is set the source is "feed".
        putValue(bundle, "source", isComeFromSaved ? "saved" : isComeFromSearch ? "search" : "feed");
        return bundle;
    }

    private static void putValue(Bundle bundle, String key, String value) {
        if (value != null) {
            // Only strings are cut; a null value adds no key at all.
            bundle.putString(key, value.length() > MAX_VALUE_LENGTH ? value.substring(0, MAX_VALUE_LENGTH) : value);
        }
    }

    /** Firebase event names take letters, digits and '_' only, up to 40 characters. */
    private static void logEvent(String name, Bundle bundle) {
        Context context = MyApplication.getAppContext();
        // Without a context or an initialized FirebaseApp the event is dropped silently, so
        // callers need no check of their own.
        if (context == null || FirebaseApp.getApps(context).isEmpty()) {
            return;
        }
        // Each run of characters other than letters, digits and '_' becomes a single '_': "Time In
        // Feed" becomes "Time_In_Feed". A null name becomes "event".
        String eventName = (name == null ? "event" : name).trim().replaceAll("[^A-Za-z0-9_]+", "_");
        // A name that doesn't start with a letter gets a prefix, e.g. "1st" becomes "event_1st"
        // and an empty name becomes "event_".
        if (eventName.isEmpty() || !Character.isLetter(eventName.charAt(0))) {
            eventName = "event_" + eventName;
        }
        // Cut after the prefix is added, so the final name is at most 40 characters.
        if (eventName.length() > MAX_NAME_LENGTH) {
            eventName = eventName.substring(0, MAX_NAME_LENGTH);
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
    }
}
