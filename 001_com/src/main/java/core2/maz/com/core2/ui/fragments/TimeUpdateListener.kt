/*
 * Forwards each TimeUpdateEvent to onTimeUpdateEvent on the fragment, doing no throttling or
 * filtering of its own.
 */
package core2.maz.com.core2.ui.fragments

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.player.TimeUpdateEvent

internal class TimeUpdateListener(private val fragment: ValsaFenFragment) : EventListener<TimeUpdateEvent> {

    override fun handleEvent(event: TimeUpdateEvent) {
        fragment.onTimeUpdateEvent(event)
    }
}
