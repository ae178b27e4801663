/*
 * Hands each AddTrackEvent from the text-track list API to the fragment's onAddTrackEvent without
 * inspecting the track.
 */
package core2.maz.com.core2.ui.fragments

import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.track.texttrack.list.AddTrackEvent

internal class AddTrackListener(private val fragment: ValsaFenFragment) : EventListener<AddTrackEvent> {

    override fun handleEvent(event: AddTrackEvent) {
        fragment.onAddTrackEvent(event)
    }
}
