/*
 * Routes CastErrorEvent to onCastErrorEvent; CastSessionErrorListener takes the same event type
 * but calls onCastSessionError instead.
 */
package core2.maz.com.core2.ui.fragments

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.chromecast.CastErrorEvent

internal class CastErrorListener(private val fragment: ValsaFenFragment) : EventListener<CastErrorEvent> {

    override fun handleEvent(event: CastErrorEvent) {
        fragment.onCastErrorEvent(event)
    }
}
