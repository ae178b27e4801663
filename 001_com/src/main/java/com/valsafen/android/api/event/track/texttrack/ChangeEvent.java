package com.valsafen.android.api.event.track.texttrack;

import com.valsafen.android.api.event.track.TrackEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;

/**
 * Raised when a text track changes (its mode, for example).
 */
public interface ChangeEvent extends TrackEvent<ChangeEvent> {

    TextTrack getTrack();

}
