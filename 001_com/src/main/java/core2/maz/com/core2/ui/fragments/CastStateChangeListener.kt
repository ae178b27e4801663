/*
 * Forwards CastStateChangeEvent to onCastStateChangeEvent; CastStateUpdateListener accepts the
 * identical event type but routes it to onCastStateUpdate.
 */
package core2.maz.com.core2.ui.fragments

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.chromecast.CastStateChangeEvent

internal class CastStateChangeListener(private val fragment: ValsaFenFragment) : EventListener<CastStateChangeEvent> {

    override fun handleEvent(event: CastStateChangeEvent) {
        fragment.onCastStateChangeEvent(event)
    }
}
