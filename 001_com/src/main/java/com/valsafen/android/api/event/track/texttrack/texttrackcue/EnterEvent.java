package com.valsafen.android.api.event.track.texttrack.texttrackcue;

/**
 * Raised by a cue when it becomes active.
 */
public interface EnterEvent extends TextTrackCueEvent<EnterEvent> {
}
