/*
 * A Runnable that calls ValsaFenActivity.runNextTask with the activity given at construction.
 */
package core2.maz.com.core2.ui.activities

class ValsaFenActivityPlayNextRunnable(val activity: ValsaFenActivity) : Runnable {
    override fun run() {
        ValsaFenActivity.runNextTask(
            activity
        )
    }
}
