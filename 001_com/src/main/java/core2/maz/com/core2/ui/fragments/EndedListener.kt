/*
 * Forwards each EndedEvent from the player event API to onEndedEvent on the fragment given at
 * construction.
 */
package core2.maz.com.core2.ui.fragments

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.player.EndedEvent

internal class EndedListener(private val fragment: ValsaFenFragment) : EventListener<EndedEvent> {

    override fun handleEvent(event: EndedEvent) {
        fragment.onEndedEvent(event)
    }
}
