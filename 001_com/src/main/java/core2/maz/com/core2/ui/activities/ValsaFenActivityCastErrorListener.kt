/*
 * A single shared instance that forwards cast error events to ValsaFenActivity.onCastError with no
 * activity reference.
 */
package core2.maz.com.core2.ui.activities

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.chromecast.CastErrorEvent

object ValsaFenActivityCastErrorListener : EventListener<CastErrorEvent> {
    override fun handleEvent(event: CastErrorEvent?) {
        ValsaFenActivity.onCastError(event)
    }
}
