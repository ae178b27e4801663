/*
 * A broadcast receiver tied to one ValsaFenActivity that acts only on the custom "network_switch"
 * action. It reads the cellular warning title and message, then passes them to
 * UiUtil.showPostCellularAlert.
 */
package core2.maz.com.core2.ui.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.util.Log

import core2.maz.com.core2.utills.getCellularPlaybackWarningTitleAndMessage
import core2.maz.com.core2.utills.UiUtil

// Pauses playback and shows the cellular warning when the network switches; playback resumes once it is dismissed.
class ValsaFenActivityNetworkStatusReceiver(private val valsaFenActivity: ValsaFenActivity) :
    BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        try {
            if (intent.action == "network_switch") {
                Log.d("NetworkStatusHelper", "network switched from wifi to cellular")
                val pair: Pair<String?, String?> = getCellularPlaybackWarningTitleAndMessage()
                // If valsaFen is null, the pause is skipped, but the alert is still shown.
                valsaFenActivity.valsaFen?.pause()
                UiUtil.showPostCellularAlert(
                    valsaFenActivity,
                    pair.first,
                    pair.second,
                    true,
                    DialogInterface.OnDismissListener {
                        // Calls play() only if valsaFen is non-null when the dismiss listener
                        // fires.
                        valsaFenActivity.valsaFen?.play()
                    })
            }
        } catch (e: NullPointerException) {
            // Only a NullPointerException is caught and printed here; any other exception still
            // propagates out of onReceive.
            e.printStackTrace()
        }
    }
}
