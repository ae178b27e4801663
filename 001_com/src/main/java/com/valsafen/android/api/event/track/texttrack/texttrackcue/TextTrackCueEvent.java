package com.valsafen.android.api.event.track.texttrack.texttrackcue;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;

/**
 * Base of the events that a text track cue raises.
 */
public interface TextTrackCueEvent<E extends TextTrackCueEvent<E>> extends Event<E> {

    TextTrackCue getCue();

}
