/*
 * Adapts the text-track-list add event to ValsaFenActivity.onAddTrack, passing the held activity
 * and the nullable event through unchecked.
 */
package core2.maz.com.core2.ui.activities

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.track.texttrack.list.AddTrackEvent

class ValsaFenActivityAddTrackListener(val activity: ValsaFenActivity) : EventListener<AddTrackEvent> {
    override fun handleEvent(event: AddTrackEvent?) {
        ValsaFenActivity.onAddTrack(
            activity,
            event
        )
    }
}
