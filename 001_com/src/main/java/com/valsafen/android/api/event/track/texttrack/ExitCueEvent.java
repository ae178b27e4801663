package com.valsafen.android.api.event.track.texttrack;

import com.valsafen.android.api.event.track.TrackEvent;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;

/**
 * Raised when a cue of a text track stops being active.
 */
public interface ExitCueEvent extends TrackEvent<ExitCueEvent> {

    TextTrackCue getCue();

}
