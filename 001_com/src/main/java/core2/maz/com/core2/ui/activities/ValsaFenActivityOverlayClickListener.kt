/*
 * A view click listener that forwards the clicked view and its activity to
 * ValsaFenActivity.onViewClick.
 */
package core2.maz.com.core2.ui.activities

import android.view.View

class ValsaFenActivityOverlayClickListener(val activity: ValsaFenActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        ValsaFenActivity.onViewClick(
            activity,
            view
        )
    }
}
