/*
 * A Runnable that calls ValsaFenActivity.runFinishTask with the activity given at construction.
 */
package core2.maz.com.core2.ui.activities

class ValsaFenActivityFinishRunnable(val activity: ValsaFenActivity) : Runnable {
    override fun run() {
        ValsaFenActivity.runFinishTask(
            activity
        )
    }
}
