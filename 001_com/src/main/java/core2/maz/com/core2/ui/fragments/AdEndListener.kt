/*
 * Passes every AdEndEvent straight to the fragment's onAdEndEvent, holding no state besides that
 * fragment reference.
 */
package core2.maz.com.core2.ui.fragments

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.ads.AdEndEvent

internal class AdEndListener(private val fragment: ValsaFenFragment) : EventListener<AdEndEvent> {

    override fun handleEvent(event: AdEndEvent) {
        fragment.onAdEndEvent(event)
    }
}
