/*
 * Adapts the player's ad-error event to ValsaFenActivity.onAdError, passing the held activity and
 * the nullable event through unchecked.
 */
package core2.maz.com.core2.ui.activities

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.ads.AdErrorEvent

class ValsaFenActivityAdErrorListener(val activity: ValsaFenActivity) : EventListener<AdErrorEvent> {
    override fun handleEvent(event: AdErrorEvent?) {
        ValsaFenActivity.onAdError(
            activity,
            event
        )
    }
}
