/*
 * Turns a tapped notification into an app launch. The extras "l_url" and "notification_msg" build
 * the analytics label, and "payload_item" goes to PersistentManager together with the
 * launched-from-notification flag. The whole extras bundle is then copied onto the SplashActivity
 * intent, so that activity sees the same keys.
 */
package core2.maz.com.core2.features.notification

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import core2.maz.com.core2.R
import core2.maz.com.core2.data.model.ItemNotification
import core2.maz.com.core2.features.analytics.GoogleAnalyaticHandler
import core2.maz.com.core2.managers.PersistentManager
import core2.maz.com.core2.ui.activities.SplashActivity

/**
 * Trampoline activity: logs the notification open, hands its payload and extras to SplashActivity,
 * then asks this process to close picture-in-picture and finishes.
 */
class NotificationContentIntentHandler : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.transparent_view)
        val extras: Bundle? = intent.extras
        val url = extras?.getString("l_url")

        // A missing message or URL is rendered as the text "null" in the label, e.g. message "Hi"
        // with no URL gives "Hi | null".
        GoogleAnalyaticHandler.logEventToGA(
            "Notifications",
            "Notification Open",
            "${extras?.getString("notification_msg")} | $url",
            url
        )

        // This is null when the extras or the key are absent, and that null is still passed to
        // PersistentManager. A value of another type throws ClassCastException.
        val payloadItem = extras?.getSerializable("payload_item") as ItemNotification?
        PersistentManager.setItemPayLoadObject(payloadItem)
        PersistentManager.setIsAppLauchedFromNotification(true)
        val i = Intent(this, SplashActivity::class.java)
        // With CLEAR_TOP, any activities above an existing SplashActivity in the task are removed.
        i.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        or Intent.FLAG_ACTIVITY_NEW_TASK
        )
        if (extras != null) {
            i.putExtras(extras)
        }
        this.startActivity(i)
        // The broadcast reaches only receivers registered in this process for the action
        // "close_pip".
        val intent = Intent("close_pip")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        finish()
    }
}
