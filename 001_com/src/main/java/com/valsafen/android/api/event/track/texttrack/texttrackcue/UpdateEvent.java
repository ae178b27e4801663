package com.valsafen.android.api.event.track.texttrack.texttrackcue;

/**
 * Raised by a cue when its content changes.
 */
public interface UpdateEvent extends TextTrackCueEvent<UpdateEvent> {
}
