/*
 * Routes a click on its view to onCastButtonClick, passing the clicked view along.
 */
package core2.maz.com.core2.ui.fragments

import android.view.View

internal class CastButtonClickListener(private val fragment: ValsaFenFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.onCastButtonClick(view)
    }
}
