/*
 * On each run, calls tick on the fragment's tvodBeaconTimerTask with the index fixed at
 * construction.
 */
package core2.maz.com.core2.ui.fragments

internal class TvodBeaconRunnable(private val fragment: ValsaFenFragment, private val index: Int) : Runnable {

    override fun run() {
        fragment.tvodBeaconTimerTask.tick(index)
    }
}
