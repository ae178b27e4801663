/*
 * Adapts the player's ad-end event to ValsaFenActivity.onAdEnd, passing the held activity and the
 * nullable event through unchecked.
 */
package core2.maz.com.core2.ui.activities

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.ads.AdEndEvent

class ValsaFenActivityAdEndListener(val activity: ValsaFenActivity) : EventListener<AdEndEvent> {
    override fun handleEvent(event: AdEndEvent?) {
        ValsaFenActivity.onAdEnd(
            activity,
            event
        )
    }
}
