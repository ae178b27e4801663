package com.valsafen.android.api.event.track.texttrack;

import com.valsafen.android.api.event.track.TrackEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;

/**
 * Raised when a cue is added to a text track.
 */
public interface AddCueEvent extends TrackEvent<AddCueEvent> {

    TextTrackCue getCue();

    TextTrack getTrack();

}
