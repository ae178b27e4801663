/*
 * Forwards each AdBeginEvent it receives to onAdBeginEvent on the fragment passed in, with no
 * filtering or state.
 */
package core2.maz.com.core2.ui.fragments

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.ads.AdBeginEvent

internal class AdBeginListener(private val fragment: ValsaFenFragment) : EventListener<AdBeginEvent> {

    override fun handleEvent(event: AdBeginEvent) {
        fragment.onAdBeginEvent(event)
    }
}
