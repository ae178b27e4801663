/*
 * Passes each player ErrorEvent to the fragment's onErrorEvent; ad errors go through
 * AdErrorListener instead.
 */
package core2.maz.com.core2.ui.fragments

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.player.ErrorEvent

internal class ErrorListener(private val fragment: ValsaFenFragment) : EventListener<ErrorEvent> {

    override fun handleEvent(event: ErrorEvent) {
        fragment.onErrorEvent(event)
    }
}
