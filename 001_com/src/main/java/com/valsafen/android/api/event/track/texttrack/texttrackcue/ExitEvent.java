package com.valsafen.android.api.event.track.texttrack.texttrackcue;

/**
 * Raised by a cue when it stops being active.
 */
public interface ExitEvent extends TextTrackCueEvent<ExitEvent> {
}
