/*
 * Sends clicks on its view to onPlaybackButtonClick, with the clicked view as the argument.
 */
package core2.maz.com.core2.ui.fragments

import android.view.View

internal class PlaybackButtonClickListener(private val fragment: ValsaFenFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.onPlaybackButtonClick(view)
    }
}
