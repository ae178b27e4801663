/*
 * Passes each PlayEvent from the player API to onPlayEvent; PlayingListener handles the separate
 * PlayingEvent type.
 */
package core2.maz.com.core2.ui.fragments

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.player.PlayEvent

internal class PlayListener(private val fragment: ValsaFenFragment) : EventListener<PlayEvent> {

    override fun handleEvent(event: PlayEvent) {
        fragment.onPlayEvent(event)
    }
}
