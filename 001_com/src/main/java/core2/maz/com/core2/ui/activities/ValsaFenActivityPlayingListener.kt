/*
 * Adapts the player's playing event to ValsaFenActivity.onPlaying, passing the held activity and
 * the nullable event through unchecked.
 */
package core2.maz.com.core2.ui.activities

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.player.PlayingEvent

class ValsaFenActivityPlayingListener(val activity: ValsaFenActivity) : EventListener<PlayingEvent> {
    override fun handleEvent(event: PlayingEvent?) {
        ValsaFenActivity.onPlaying(
            activity,
            event
        )
    }
}
