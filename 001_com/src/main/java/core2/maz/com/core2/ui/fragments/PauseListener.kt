/*
 * Forwards each player PauseEvent to onPauseEvent on the fragment, keeping only that fragment
 * reference.
 */
package core2.maz.com.core2.ui.fragments

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.player.PauseEvent

internal class PauseListener(private val fragment: ValsaFenFragment) : EventListener<PauseEvent> {

    override fun handleEvent(event: PauseEvent) {
        fragment.onPauseEvent(event)
    }
}
