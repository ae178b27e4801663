/*
 * Shows OneSignal pushes through the app's existing notification display. The notification's
 * additional data becomes a string map, which is empty when absent. A non-empty map is shown via
 * MyFirebaseMessagingService, then the event is completed with null, which tells OneSignal not to
 * show its own copy. Exceptions are only logged.
 */
package core2.maz.com.core2.features.onesignal

import android.content.Context
import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.OneSignal
import core2.maz.com.core2.features.notification.MyFirebaseMessagingService
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.toMap

class OneSignalNotificationService : OneSignal.OSRemoteNotificationReceivedHandler {
    override fun remoteNotificationReceived(context: Context?, event: OSNotificationReceivedEvent?) {
        val messageBundle = event?.notification?.additionalData?.toMap() as Map<String, String>? ?: emptyMap()
        try {
            if (!AppUtils.isEmpty(messageBundle)) {
                MyFirebaseMessagingService.showNotification(context, messageBundle)
                event?.complete(null)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
