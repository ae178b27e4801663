/*
 * Relays each AdErrorEvent to the held fragment's onAdErrorEvent; errors are not caught, filtered
 * or handled here.
 */
package core2.maz.com.core2.ui.fragments

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.ads.AdErrorEvent

internal class AdErrorListener(private val fragment: ValsaFenFragment) : EventListener<AdErrorEvent> {

    override fun handleEvent(event: AdErrorEvent) {
        fragment.onAdErrorEvent(event)
    }
}
