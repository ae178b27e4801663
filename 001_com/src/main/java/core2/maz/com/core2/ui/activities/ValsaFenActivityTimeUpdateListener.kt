/*
 * Adapts the player's time update event to ValsaFenActivity.onTimeUpdate, passing the held
 * activity and the nullable event through unchecked.
 */
package core2.maz.com.core2.ui.activities

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.player.TimeUpdateEvent

class ValsaFenActivityTimeUpdateListener(val activity: ValsaFenActivity) : EventListener<TimeUpdateEvent> {
    override fun handleEvent(event: TimeUpdateEvent?) {
        ValsaFenActivity.onTimeUpdate(
            activity,
            event
        )
    }
}
