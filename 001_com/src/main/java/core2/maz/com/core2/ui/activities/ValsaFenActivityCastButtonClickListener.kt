/*
 * A view click listener that forwards the clicked view and its activity to
 * ValsaFenActivity.onPlayerClick.
 */
package core2.maz.com.core2.ui.activities

import android.view.View

class ValsaFenActivityCastButtonClickListener(val activity: ValsaFenActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        ValsaFenActivity.onPlayerClick(
            activity,
            view
        )
    }
}
