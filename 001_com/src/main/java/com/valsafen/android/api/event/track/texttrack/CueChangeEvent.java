package com.valsafen.android.api.event.track.texttrack;

import com.valsafen.android.api.event.track.TrackEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;

/**
 * Raised when the active cues of a text track change.
 */
public interface CueChangeEvent extends TrackEvent<CueChangeEvent> {

    TextTrack getTextTrack();

}
