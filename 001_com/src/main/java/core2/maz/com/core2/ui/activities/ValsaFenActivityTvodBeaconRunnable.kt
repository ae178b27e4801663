/*
 * A Runnable that calls ValsaFenActivityTvodBeaconTimerTask.onTvodBeacon with the activity and an
 * integer, both fixed at construction.
 */
package core2.maz.com.core2.ui.activities

class ValsaFenActivityTvodBeaconRunnable(val activity: ValsaFenActivity, val value: Int) : Runnable {
    override fun run() {
        ValsaFenActivityTvodBeaconTimerTask.onTvodBeacon(
            this.activity,
            this.value
        )
    }
}
