/*
 * Adapts the player's pause event to ValsaFenActivity.onPause, passing the held activity and the
 * nullable event through unchecked.
 */
package core2.maz.com.core2.ui.activities

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.player.PauseEvent

class ValsaFenActivityPauseListener(val activity: ValsaFenActivity) : EventListener<PauseEvent> {
    override fun handleEvent(event: PauseEvent?) {
        ValsaFenActivity.onPause(
            activity,
            event
        )
    }
}
