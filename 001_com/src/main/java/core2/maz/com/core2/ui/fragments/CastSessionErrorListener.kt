/*
 * Sends each CastErrorEvent to the fragment's onCastSessionError, a separate path from
 * CastErrorListener, which takes the same event type.
 */
package core2.maz.com.core2.ui.fragments

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.chromecast.CastErrorEvent

internal class CastSessionErrorListener(private val fragment: ValsaFenFragment) : EventListener<CastErrorEvent> {

    override fun handleEvent(event: CastErrorEvent) {
        fragment.onCastSessionError(event)
    }
}
