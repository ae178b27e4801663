/*
 * A Runnable that calls ValsaFenActivity.runCleanupTask with the activity given at construction.
 */
package core2.maz.com.core2.ui.activities

class ValsaFenActivityStopRunnable(val activity: ValsaFenActivity) : Runnable {
    override fun run() {
        ValsaFenActivity.runCleanupTask(
            activity
        )
    }
}
