package core2.maz.com.core2.features.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.gson.Gson
import core2.maz.com.core2.R
import core2.maz.com.core2.data.model.ItemNotification
import core2.maz.com.core2.utills.getFCMPendingIntent

/**
 * Shows a push message of the app's server as a notification; opening it goes through
 * NotificationContentIntentHandler with the message's data as extras. (The Firebase messaging SDK
 * is not in this build: OneSignal hands the messages on.)
 */
class MyFirebaseMessagingService {

    companion object {
        private const val CHANNEL_ID = "app_notifications"

        @JvmStatic
        fun showNotification(context: Context?, data: Map<String, String>) {
            if (context == null) return
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
                )
            }
            val intent = Intent(context, NotificationContentIntentHandler::class.java)
            // The item travels as the Serializable that NotificationContentIntentHandler reads.
            for ((key, value) in data) {
                if (key == "payload_item") intent.putExtra(key, Gson().fromJson(value, ItemNotification::class.java))
                else intent.putExtra(key, value)
            }
            val message = data["notification_msg"] ?: data["alert"] ?: ""
            val requestCode = System.currentTimeMillis().toInt()
            val pendingIntent = getFCMPendingIntent(requestCode, context, intent)
            val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_cloud_done)
                .setContentTitle(data["title"] ?: context.getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build()
            manager.notify(requestCode, notification)
        }
    }
}
