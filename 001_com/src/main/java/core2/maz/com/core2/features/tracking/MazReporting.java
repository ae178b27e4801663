/*
 * Builds MazReportingRequestModel events for active user, active subscriber, app session usage and
 * streamed video, and sends each through ApiManager.sendMazReports when AppConfig.IS_MAZ_REPORTING
 * is set. Times come from millisecond values stored in PersistentManager and are formatted as UTC
 * ISO-8601 strings. Durations are whole seconds from the stored start and end. The subscriber
 * event is gated by the shared AppConstants.subscriberCall counter, and video reporting resets the
 * stored video times right after building its model.
 */
package core2.maz.com.core2.features.tracking;

import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.mazapiclient.ApiManager;
import core2.maz.com.core2.data.api.requestmodel.MazReportingRequestModel;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.utills.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * class to fire different tracking events to the Maz server
 */
public class MazReporting {

    /**
     * send active users
     */
    public static void sendActiveUser() {
        // A launch is a point event, so the start time fills both start and end and the duration
        // is "0".
        MazReportingRequestModel model = new MazReportingRequestModel(AppConfig.AppId, AppConfig.kAppName,
                PersistentManager.getAppUniqueId(), "user", "Active User"
                , "App Launched", getAppUsageStartTime(), getAppUsageStartTime(), getPlatform(), "0", getCreatedAt());

        if (AppConfig.IS_MAZ_REPORTING) {
            ApiManager.sendMazReports(model, false);
        }
    }


    /**
     * send active subscribers
     */
    public static void sendActiveSubScriber() {
        MazReportingRequestModel model = new MazReportingRequestModel(AppConfig.AppId, AppConfig.kAppName,
                PersistentManager.getAppUniqueId(), "subscriber", "Active Subscriber"
                , "Subscription Used", getAppUsageStartTime(), getAppUsageStartTime(), getPlatform(), "0", getCreatedAt());

        // Sends only while the counter is 0 and bumps it before sending; nothing here sets it
        // back.
        if (AppConstants.subscriberCall == 0 && AppConfig.IS_MAZ_REPORTING) {
            AppConstants.subscriberCall++;
            ApiManager.sendMazReports(model, false);
        }
    }

    /**
     * send app usages on app exit
     */
    public static void sendAppUsage() {
        MazReportingRequestModel model = new MazReportingRequestModel(AppConfig.AppId, AppConfig.kAppName,
                PersistentManager.getAppUniqueId(), "app_session", "App Usage"
                , "Beacon | App Usage Time (seconds)", getAppUsageStartTime(), getAppUsageEndTime(), getPlatform(), getDuration(), getCreatedAt());

        if (AppConfig.IS_MAZ_REPORTING) {
            ApiManager.sendMazReports(model, true);
        }
    }

    /**
     * send video streaming events
     */
    public static void reportVideoStreaming() {
        // The model takes the current stored video times as strings now, so the reset below does
        // not change this report.
        MazReportingRequestModel model = new MazReportingRequestModel(AppConfig.AppId, AppConfig.kAppName,
                PersistentManager.getAppUniqueId(), "video", "Video Streamed"
                , PersistentManager.getEventLabel(), getVideoStartTime(), getVideoEndTime(), getPlatform(), getVideoDuration(), getCreatedAt(),
                AppConstants.videoResolution + "px", PersistentManager.getEventAction(), PersistentManager.getContentId(), PersistentManager.getContentUrl());

        // Starts the next video interval at now, with the end cleared to 0.
        PersistentManager.setVideoStartTime(System.currentTimeMillis());
        PersistentManager.setVideoEndTime(0);
        // With no recorded resolution the report is dropped, but the times have already been
        // reset.
        if (!AppUtils.isEmpty(AppConstants.videoResolution) && AppConfig.IS_MAZ_REPORTING) {
            ApiManager.sendMazReports(model, false);
        }
    }

    public static String getAppUsageStartTime() {
        long appUseStartTime = PersistentManager.getAppUsageStartTime();
        return getCurrentTime(appUseStartTime);
    }

    public static String getAppUsageEndTime() {
        long appUseStartTime = PersistentManager.getAppUsageEndTime();
        // An end of 0 means the session has not closed yet, so the current time stands in.
        if (appUseStartTime == 0) {
            appUseStartTime = System.currentTimeMillis();
        }
        return getCurrentTime(appUseStartTime);
    }

    public static String getVideoStartTime() {
        long appUseStartTime = PersistentManager.getVideoStartTime();
        return getCurrentTime(appUseStartTime);
    }

    public static String getVideoEndTime() {
        long appUseStartTime = PersistentManager.getVideoEndTime();
        return getCurrentTime(appUseStartTime);
    }

    public static String getCurrentTime(long timeInMillis) {
        // The 'Z' is literal, so the UTC zone set below is what makes it true; e.g. 0 ms gives
        // "1970-01-01T00:00:00.000Z".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        TimeZone tz = TimeZone.getTimeZone("UTC");
        sdf.setTimeZone(tz);
        return sdf.format(new Date(timeInMillis));

    }

    public static String getCreatedAt() {
        // The day is the UTC calendar day, which can differ from the device's local day near
        // midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        TimeZone tz = TimeZone.getTimeZone("UTC");
        sdf.setTimeZone(tz);
        return sdf.format(new Date(System.currentTimeMillis()));

    }

    public static String getDuration() {
        long appUseStartTime = PersistentManager.getAppUsageStartTime();
        long appUseEndTime = PersistentManager.getAppUsageEndTime();
        if (appUseEndTime == 0) {
            appUseEndTime = System.currentTimeMillis();
        }
        // Integer division truncates: start 1,000 and end 62,500 give 61,500 / 1000 = 61 seconds.
        long appUsageDuration = (appUseEndTime - appUseStartTime) / 1000;

        return String.valueOf(appUsageDuration);

    }

    public static String getVideoDuration() {
        long appUseStartTime = PersistentManager.getVideoStartTime();
        long appUseEndTime = PersistentManager.getVideoEndTime();
        // Unlike getDuration, a stored end of 0 is used as is.
        long appUsageDuration = (appUseEndTime - appUseStartTime) / 1000;

        return String.valueOf(appUsageDuration);

    }

    public static String getPlatform() {
        // Picks the platform label sent with every event.
        if (AppConstants.isAmazon) {
            return "amazon_mobile";
        } else {
            return "android_mobile";
        }


    }

}
