/*
 * Delivers CastStateChangeEvent to the fragment's onCastStateUpdate, a second handler for the
 * event type that CastStateChangeListener also forwards.
 */
package core2.maz.com.core2.ui.fragments

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.chromecast.CastStateChangeEvent

internal class CastStateUpdateListener(private val fragment: ValsaFenFragment) : EventListener<CastStateChangeEvent> {

    override fun handleEvent(event: CastStateChangeEvent) {
        fragment.onCastStateUpdate(event)
    }
}
