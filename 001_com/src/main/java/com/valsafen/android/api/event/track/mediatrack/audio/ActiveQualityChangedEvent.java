package com.valsafen.android.api.event.track.mediatrack.audio;

import com.valsafen.android.api.event.track.mediatrack.audio.QualityChangedEvent;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;

/**
 * Raised by an audio track when its active quality changes.
 */
public interface ActiveQualityChangedEvent extends QualityChangedEvent<AudioQuality, ActiveQualityChangedEvent> {
}
