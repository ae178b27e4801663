/*
 * Routes a click on its view to onRetryButtonClick, passing that view through.
 */
package core2.maz.com.core2.ui.fragments

import android.view.View

internal class RetryButtonClickListener(private val fragment: ValsaFenFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.onRetryButtonClick(view)
    }
}
