/*
 * Adapts the player's error event to ValsaFenActivity.onError, passing the held activity and the
 * nullable event through unchecked.
 */
package core2.maz.com.core2.ui.activities

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.player.ErrorEvent

class ValsaFenActivityErrorListener(val activity: ValsaFenActivity) : EventListener<ErrorEvent> {
    override fun handleEvent(event: ErrorEvent?) {
        ValsaFenActivity.onError(
            activity,
            event
        )
    }
}
