/*
 * Pauses the fragment's valsaFen and shows a cellular-playback warning when a "network_switch"
 * broadcast arrives. The alert's title and message come from a pair, and the lambda handed to the
 * alert calls play() on the same valsaFen.
 */
package core2.maz.com.core2.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import core2.maz.com.core2.utills.getCellularPlaybackWarningTitleAndMessage
import core2.maz.com.core2.utills.UiUtil

/**
 * Receiver to receive network switched from WIFI -> Cellular
 */
class NetworkStatusReceiver(private val fragment: ValsaFenFragment) : BroadcastReceiver(){

    override fun onReceive(context: Context, intent: Intent) {
        try {
            // Any other action returns early, leaving playback untouched.
            if (intent.action == "network_switch") {
                Log.d("NetworkStatusHelper", "network switched from wifi to cellular")
            }else {
                return
            }
            fragment.run {
                var cellHeading = getCellularPlaybackWarningTitleAndMessage()
                valsaFen?.pause()
                // The pair's first and second become the alert's title and message.
                UiUtil.showPostCellularAlert(activity, cellHeading.first, cellHeading.second
                    ,false
                ) {
                    valsaFen?.play()
                }
            }
        }catch (e: NullPointerException){
            e.printStackTrace()
        }

    }
}
