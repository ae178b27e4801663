/*
 * A Runnable that calls ValsaFenActivity.runRetryTask with the activity given at construction.
 */
package core2.maz.com.core2.ui.activities

class ValsaFenActivityRetryRunnable(val activity: ValsaFenActivity) : Runnable {
    override fun run() {
        ValsaFenActivity.runRetryTask(
            activity
        )
    }
}
