package com.valsafen.android.api.event.track.mediatrack.audio.list;

import com.valsafen.android.api.event.track.tracklist.TrackListEvent;
import com.valsafen.android.api.player.track.mediatrack.MediaTrack;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;

/**
 * Raised when a track is added to the audio track list.
 */
public interface AddTrackEvent extends TrackListEvent<AddTrackEvent, MediaTrack<AudioQuality>> {
}
