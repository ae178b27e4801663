/*
 * A single shared instance, holding no activity, that forwards player cast state change events to
 * ValsaFenActivity.onCastStateChange.
 */
package core2.maz.com.core2.ui.activities

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.chromecast.CastStateChangeEvent

object ValsaFenActivityCastStateChangeListener : EventListener<CastStateChangeEvent> {
    override fun handleEvent(event: CastStateChangeEvent?) {
        ValsaFenActivity.onCastStateChange(event)
    }
}
