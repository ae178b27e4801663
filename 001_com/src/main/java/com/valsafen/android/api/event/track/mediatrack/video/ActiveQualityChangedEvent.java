package com.valsafen.android.api.event.track.mediatrack.video;

import com.valsafen.android.api.event.track.mediatrack.audio.QualityChangedEvent;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;

/**
 * Raised by a video track when its active quality changes.
 */
public interface ActiveQualityChangedEvent extends QualityChangedEvent<VideoQuality, ActiveQualityChangedEvent> {
}
