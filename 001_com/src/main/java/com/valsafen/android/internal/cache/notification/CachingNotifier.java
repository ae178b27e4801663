/*
 * Posts Android notifications for caching tasks: an ongoing progress notification and a one-off
 * status notification per task, each under its own notification id taken from the task. Ids come
 * from getNewNotificationId, a counter kept in the private preferences file named by
 * cache_pref_key. The same file keeps the first-shown time of each progress notification, so its
 * timestamp stays fixed across updates. All posting and cancelling goes through
 * NotificationWrapper, and the builders use that wrapper's channel id.
 */
package com.valsafen.android.internal.cache.notification;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.app.NotificationCompat;

import com.valsafen.android.R;
import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.cache.CachingTaskStatus;

public class CachingNotifier {

    /**
     * Preference key of the counter; the value stored is the id the next call will hand out.
     */
    private static final String NEXT_NOTIFICATION_ID_KEY = "nextNotificationId";
    private static final String PROGRESS_NOTIFICATION_TIMESTAMP_PREFIX = "progressNotificationTimestamp";
    /**
     * Id returned by the first call when no counter is stored yet; later calls return 556, 557 and
     * so on.
     */
    private static final int NOTIFICATION_ID_INITIALIZER = 555;

    private Context context;

    private NotificationWrapper notificationManager;

    private SharedPreferences sharedPref;

    public CachingNotifier(Context context) {
        this.context = context;
        // On Android 8.0 and newer the wrapper creates the notification channel here, before any
        // notify call uses it.
        this.notificationManager = new NotificationWrapper(context);

        sharedPref = context.getSharedPreferences(
                context.getResources().getString(R.string.cache_pref_key), Context.MODE_PRIVATE);
    }

    public void onProgress(CachingTask cachingTask) {
        Notification notification = createProgressNotification(cachingTask);
        // The task's id is cast to int because notification ids are ints. Posting again under the
        // same id replaces the earlier progress notification instead of adding a new one.
        notificationManager.notify( (int) (long) cachingTask.getProgressNotificationId(), notification);
    }

    public void onTaskStatusChange(CachingTask cachingTask) {
        if (cachingTask.getStatus() == CachingTaskStatus.LOADING) {
            // The status notification is only shown for states other than loading
            return ;
        }

        // An error status gets the error icon; every other status that reaches this line gets the
        // done icon.
        int smallIcon = cachingTask.getStatus() == CachingTaskStatus.ERROR ? R.drawable.ic_stat_error : R.drawable.ic_stat_cloud_done ;

        // The title is chosen by the ordinal of the status
        int statusOrdinal = cachingTask.getStatus().ordinal();
        // Ordinal 0 gives "Download paused", 2 "Download finished", 3 "Download failed" and 4
        // "Download stopped"; any other ordinal leaves the title as "Download " with nothing after
        // it. It is not ongoing, so the user can dismiss it.
        Notification notification = new NotificationCompat.Builder(context, NotificationWrapper.CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle("Download " + (statusOrdinal == 0 ? "paused" :
                        statusOrdinal == 2 ? "finished" :
                        statusOrdinal == 3 ? "failed" :
                                statusOrdinal == 4 ? "stopped" : "" ))
                .setOngoing(false)
                .build();
        notificationManager.notify((int) (long) cachingTask.getStatusNotificationId(), notification);
    }

    public void clearProgressNotification(CachingTask cachingTask) {
        notificationManager.cancelNotification((int) (long) cachingTask.getProgressNotificationId());
    }

    public void clearStatusNotification(CachingTask cachingTask) {
        notificationManager.cancelNotification((int) (long) cachingTask.getStatusNotificationId());
    }

    /**
     * Synchronized so two threads sharing this notifier never read the same counter value. apply()
     * updates the in-memory preferences at once and writes to disk later, so the next call already
     * sees the increment.
     */
    public synchronized int getNewNotificationId() {
        int newNotificationId = sharedPref.getInt(NEXT_NOTIFICATION_ID_KEY, NOTIFICATION_ID_INITIALIZER);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(NEXT_NOTIFICATION_ID_KEY, newNotificationId + 1);
        editor.apply();

        return newNotificationId;
    }

    public Notification createProgressNotification(CachingTask cachingTask) {
        // Treats the cached amount as a fraction: 0.426 becomes 42.6, which rounds to 43.
        int progressPercentage = (int) Math.round( (double) cachingTask.getPercentageCached() * 100 );
        // The default of -1 marks that no time is stored for this progress id yet, since real
        // times are never negative.
        long progressNotificationTimestamp = sharedPref.getLong( PROGRESS_NOTIFICATION_TIMESTAMP_PREFIX + cachingTask.getProgressNotificationId(), -1);

        if ( progressNotificationTimestamp < 0) {
            // No timestamp stored yet: use the current time
            progressNotificationTimestamp = System.currentTimeMillis();

            // Store the timestamp of the first progress notification
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putLong(PROGRESS_NOTIFICATION_TIMESTAMP_PREFIX + cachingTask.getProgressNotificationId(), progressNotificationTimestamp);
            editor.apply();
        }

        // The max of 100 matches the percentage scale. Ongoing keeps it from being swiped away,
        // only-alert-once keeps repeated updates silent, and setWhen shows the stored first time
        // so the shown time does not change on each update.
        Notification notification = new NotificationCompat.Builder(context, NotificationWrapper.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_cloud_download)
                .setContentTitle("Downloading video")
                .setContentText((progressPercentage) + "%")
                .setProgress(100, progressPercentage, false)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setWhen(progressNotificationTimestamp)
                .build();

        return notification;
    }
}
