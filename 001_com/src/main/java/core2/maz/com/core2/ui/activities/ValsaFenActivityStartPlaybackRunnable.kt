/*
 * A Runnable that calls ValsaFenActivity.runPendingTask with the activity given at construction.
 */
package core2.maz.com.core2.ui.activities

class ValsaFenActivityStartPlaybackRunnable(val activity: ValsaFenActivity) : Runnable {
    override fun run() {
        ValsaFenActivity.runPendingTask(
            activity
        )
    }
}
