/*
 * Adapts the player's play event to ValsaFenActivity.onPlay, passing the held activity and the
 * nullable event through unchecked.
 */
package core2.maz.com.core2.ui.activities

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.player.PlayEvent

class ValsaFenActivityPlayListener(val activity: ValsaFenActivity) : EventListener<PlayEvent> {
    override fun handleEvent(event: PlayEvent?) {
        ValsaFenActivity.onPlay(
            activity,
            event
        )
    }
}
