package com.valsafen.android.api.player.track.texttrack.cue;

import com.valsafen.android.api.util.SimpleList;

/**
 * A read-only list of cues.
 */
public interface TextTrackCueList extends SimpleList<TextTrackCue>, Iterable<TextTrackCue> {
}
