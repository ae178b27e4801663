package com.valsafen.android.api.event.track.mediatrack.audio.list;

import com.valsafen.android.api.event.track.tracklist.TrackListEvent;
import com.valsafen.android.api.player.track.mediatrack.MediaTrack;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;

/**
 * Raised when a track changes in the audio track list.
 */
public interface TrackListChangeEvent extends TrackListEvent<TrackListChangeEvent, MediaTrack<AudioQuality>> {
}
