/*
 * Posts and cancels notifications through the platform manager on Android 8.0 (API 26) and newer,
 * where it first registers a default-importance channel, and through NotificationManagerCompat on
 * older versions. Every method repeats the same SDK check, so only the field set up for the
 * running version is used.
 */
package com.valsafen.android.internal.cache.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

public class NotificationWrapper {

    /**
     * Builders must use this id, because on API 26 and newer a notification for a channel that was
     * never created is not shown.
     */
    static final String CHANNEL_ID = "valsafen_mediadownloader";
    private static final String CHANNEL_NAME = "Media downloader";
    private static final String CHANNEL_DESCRIPTION = "Downloads media to make it available for offline playback";

    private NotificationManager notificationManager;
    private NotificationManagerCompat notificationManagerCompat;

    /**
     * Older versions have no channels, so only the compat manager is set up and
     * notificationManager stays null.
     */
    NotificationWrapper(Context context) {
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notificationManagerCompat = NotificationManagerCompat.from(context);
            return;
        }
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription(CHANNEL_DESCRIPTION);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    void cancelNotification(int notificationId) {
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notificationManagerCompat.cancel(notificationId);
            return;
        }
        notificationManager.cancel(notificationId);
    }

    public void notify(int NOTIFICATION_ID, Notification notification) {
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notificationManagerCompat.notify(NOTIFICATION_ID, notification);
            return;
        }
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
