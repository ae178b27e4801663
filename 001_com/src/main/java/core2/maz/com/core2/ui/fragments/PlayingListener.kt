/*
 * Relays each PlayingEvent to the fragment's onPlayingEvent, distinct from PlayEvent, which
 * PlayListener forwards to onPlayEvent.
 */
package core2.maz.com.core2.ui.fragments

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.player.PlayingEvent

internal class PlayingListener(private val fragment: ValsaFenFragment) : EventListener<PlayingEvent> {

    override fun handleEvent(event: PlayingEvent) {
        fragment.onPlayingEvent(event)
    }
}
