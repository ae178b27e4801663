/*
 * Timer task that, while the fragment has an activity, posts a fixed progress value to it on the
 * UI thread.
 */
package core2.maz.com.core2.ui.fragments

import java.util.TimerTask

class TvodBeaconTimerTask internal constructor(
    private val fragment: ValsaFenFragment,
    private val progress: Int
) : TimerTask() {
    override fun run() {
        if (fragment.activity != null) {
            fragment.requireActivity().runOnUiThread {
                fragment.postStreamProgress(progress)
            }
        }
    }

}
