package com.valsafen.android.api.event.track.texttrack;

import com.valsafen.android.api.event.track.TrackEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;

/**
 * Raised when a cue is removed from a text track.
 */
public interface RemoveCueEvent extends TrackEvent<RemoveCueEvent> {

    TextTrackCue getCue();

    TextTrack getTrack();

}
