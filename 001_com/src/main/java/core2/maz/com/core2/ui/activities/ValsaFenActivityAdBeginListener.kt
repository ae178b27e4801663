/*
 * Adapts the player's ad-begin event to ValsaFenActivity.onAdBegin, passing the held activity and
 * the nullable event through unchecked.
 */
package core2.maz.com.core2.ui.activities

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.ads.AdBeginEvent

class ValsaFenActivityAdBeginListener(val activity: ValsaFenActivity) : EventListener<AdBeginEvent> {
    override fun handleEvent(event: AdBeginEvent?) {
        ValsaFenActivity.onAdBegin(
            activity,
            event
        )
    }
}
