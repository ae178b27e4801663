/*
 * Adapts the player's ended event to ValsaFenActivity.onEnded, passing the held activity and the
 * nullable event through unchecked.
 */
package core2.maz.com.core2.ui.activities

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.player.EndedEvent

class ValsaFenActivityEndedListener(val activity: ValsaFenActivity) : EventListener<EndedEvent> {
    override fun handleEvent(event: EndedEvent?) {
        ValsaFenActivity.onEnded(
            activity,
            event
        )
    }
}
