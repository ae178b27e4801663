/*
 * A view click listener that forwards the clicked view and its activity to
 * ValsaFenActivity.onControlClick.
 */
package core2.maz.com.core2.ui.activities

import android.view.View

class ValsaFenActivityPlaybackButtonClickListener(val activity: ValsaFenActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        ValsaFenActivity.onControlClick(
            activity,
            view
        )
    }
}
