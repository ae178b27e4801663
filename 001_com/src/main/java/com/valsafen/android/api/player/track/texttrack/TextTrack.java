/*
 * Gives read access to a text track's cues, readiness, format, source and flags. setMode is its
 * only setter.
 */
package com.valsafen.android.api.player.track.texttrack;

import com.valsafen.android.api.player.track.Track;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCueList;

/**
 * A text track of the player (subtitles, captions or metadata).
 */
public interface TextTrack extends Track {

    TextTrackCueList getActiveCues();

    TextTrackCueList getCues();

    String getInBandMetadataTrackDispatchType();

    TextTrackMode getMode();

    TextTrackReadyState getReadyState();

    String getSource();

    TextTrackType getType();

    boolean isForced();

    /**
     * The mode is the one property an app can change here.
     */
    void setMode(TextTrackMode mode);

}
