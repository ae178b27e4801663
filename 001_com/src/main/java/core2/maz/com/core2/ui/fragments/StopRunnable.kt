/*
 * Runnable wrapper that invokes runStopTask on the fragment whenever it runs.
 */
package core2.maz.com.core2.ui.fragments

internal class StopRunnable(private val fragment: ValsaFenFragment) : Runnable {

    override fun run() {
        fragment.runStopTask()
    }
}
