/*
 * Runnable wrapper that calls runResumeTask on the fragment each time it runs.
 */
package core2.maz.com.core2.ui.fragments

internal class ResumeRunnable(private val fragment: ValsaFenFragment) : Runnable {

    override fun run() {
        fragment.runResumeTask()
    }
}
