/*
 * Runnable wrapper that invokes the fragment's runStartTask each time run is called.
 */
package core2.maz.com.core2.ui.fragments

internal class StartRunnable(private val fragment: ValsaFenFragment) : Runnable {

    override fun run() {
        fragment.runStartTask()
    }
}
