/*
 * Starts and stops usage beacons as the observed lifecycle moves between started and stopped. On
 * start it resets subscriberCall and starts the user activity beacon when GA user beaconing is
 * configured, the app usage beacon when MAZ reporting is on, and the TVOD beacon. On stop it
 * records a video exit and cancels the video, app usage, user activity and TVOD beacons in that
 * order. Beacons are created lazily and set back to null when cancelled. The video beacon and
 * context are static, so the static video methods depend on an observer having been constructed to
 * set the context.
 */
package core2.maz.com.core2.utills;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.features.analytics.GoogleAnalyaticHandler;
import core2.maz.com.core2.features.beacon.AppUsageBeacon;
import core2.maz.com.core2.features.beacon.TvodAppUsageBeacon;
import core2.maz.com.core2.features.beacon.UserActivityBeacon;
import core2.maz.com.core2.features.beacon.VideoStreamingBeacon;
import core2.maz.com.core2.features.purchases.PurchaseHelper;
import core2.maz.com.core2.features.tracking.MazReporting;
import core2.maz.com.core2.managers.PersistentManager;

public  class AppLifecycleObserver implements LifecycleObserver {

    public static final String TAG = AppLifecycleObserver.class.getCanonicalName();

    private UserActivityBeacon userActivityBeacon;

    private AppUsageBeacon appUsageBeacon;

    private TvodAppUsageBeacon tvodAppUsageBeacon;

    /**
     * Static so that startVideoBeaconing and cancelVideoStreamingBeacon work without an observer
     * instance; null while no video beacon exists.
     */
    public static VideoStreamingBeacon videoBeacon;

    /**
     * Set by each constructor call, with the last one winning. New app usage and video beacons
     * receive it, so it is null until an observer has been built.
     */
    public static Context context;

    public AppLifecycleObserver(Context context) {
        AppLifecycleObserver.context = context;
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        AppConstants.subscriberCall = 0;
        if (AppConfig.IS_GA_USER_BEACONING) {
            GoogleAnalyaticHandler.logScreenView("User Activity Beacon", "");
            startBeacon();
        }
        startAppUsageBeacon();
        startTVODAppUsageBeacon();
    }

    private void startBeacon() {
        Log.e("startBeacon", "yes");
        // Created only when absent, so later foregrounds reuse the same beacon until cancelBeacon
        // clears it.
        if (userActivityBeacon  == null){
            userActivityBeacon = new UserActivityBeacon((long) 240000, 1000);
        }
        userActivityBeacon.start();
    }

    /**
     * Start and end times are both stamped with now, so the usage span begins at zero. It then
     * reports an active user, and for subscribers an active subscriber, before starting the
     * beacon. APP_USAGE_BEACON_TIME is multiplied by 1000, so a value of 60 is passed as 60000.
     */
    private void startAppUsageBeacon() { // this is for beaconing
        if (AppConfig.IS_MAZ_REPORTING) {
            PersistentManager.setAppUsageStartTime(System.currentTimeMillis());
            PersistentManager.setAppUsageEndTime(System.currentTimeMillis());
            MazReporting.sendActiveUser();
            if (PurchaseHelper.getInstance().checkSubscriber()) {
                MazReporting.sendActiveSubScriber();
            }
            Log.e("startAppUsageBeacon", "yes : " + PurchaseHelper.getInstance().checkSubscriber());
            if (appUsageBeacon == null) {
                appUsageBeacon = new AppUsageBeacon(AppConstants.APP_USAGE_BEACON_TIME * 1000, 1000, context);
            }
            appUsageBeacon.start();
        }
    }
    /**
     * Unlike the other beacons, this one is not gated by a config flag. TVOD_APP_USAGE_BEACON_TIME
     * is passed as is, without the multiplication by 1000 applied to the app usage and video
     * times.
     */
    private void startTVODAppUsageBeacon() { // this is for beaconing
        if (tvodAppUsageBeacon == null) {
            tvodAppUsageBeacon = new TvodAppUsageBeacon(AppConstants.TVOD_APP_USAGE_BEACON_TIME, 1000);
        }
        tvodAppUsageBeacon.start();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
        PersistentManager.setEventAction("video_exited");
        cancelVideoStreamingBeacon();
        cancelAppUsageBeacon();
        cancelBeacon();
        cancelTVODAppUsageBeacon();
    }

    /**
     * The end time is stamped before sendAppUsage so that the report covers the span from the last
     * start until now.
     */
    private void cancelAppUsageBeacon() { //this is for beaconing
        if (AppConfig.IS_MAZ_REPORTING) {
            Log.e("cancelAppUsageBeacon", "yes");
            PersistentManager.setAppUsageEndTime(System.currentTimeMillis());
            MazReporting.sendAppUsage();
            if (appUsageBeacon != null) {
                appUsageBeacon.cancel();
                appUsageBeacon = null;
            }
        }
    }

    private void cancelBeacon() {
        Log.e("cancelBeacon", "yes");
        if (userActivityBeacon != null) {
            userActivityBeacon.cancel();
            userActivityBeacon = null;
        }
    }

    private void cancelTVODAppUsageBeacon() {
        if (tvodAppUsageBeacon != null) {
            tvodAppUsageBeacon.cancel();
            tvodAppUsageBeacon = null;
        }
    }

    /**
     * The video beacon is cancelled and cleared only when reporting is on and MazReporting's video
     * duration is not "0". Otherwise it keeps its value and is left running.
     */
    public static void cancelVideoStreamingBeacon() { //this is for beaconing
        if (videoBeacon != null) {
            if (AppConfig.IS_MAZ_REPORTING) {
                PersistentManager.setVideoEndTime(System.currentTimeMillis());
                if (!MazReporting.getVideoDuration().equalsIgnoreCase("0")) {
                    MazReporting.reportVideoStreaming();
                    videoBeacon.cancel();
                    videoBeacon = null;
                }
            }
        }
    }

    /**
     * Stamps start and end times just as app usage does. An existing beacon is reused, so a second
     * call runs start again on the same instance.
     */
    public static void startVideoBeaconing() { // this is for beaconing
        if (AppConfig.IS_MAZ_REPORTING) {
            PersistentManager.setVideoStartTime(System.currentTimeMillis());
            PersistentManager.setVideoEndTime(System.currentTimeMillis());
            if (videoBeacon == null) {
                videoBeacon = new VideoStreamingBeacon(AppConstants.VIDEO_STREAMING_BEACON_TIME * 1000, 1000, context);
            }
            videoBeacon.start();
        }
    }
}
