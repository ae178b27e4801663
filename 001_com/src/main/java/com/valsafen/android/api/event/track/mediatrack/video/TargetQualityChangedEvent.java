package com.valsafen.android.api.event.track.mediatrack.video;

import com.valsafen.android.api.event.track.mediatrack.AbstractTargetQualityChangedEvent;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;

/**
 * Raised by a video track when its target qualities change.
 */
public interface TargetQualityChangedEvent extends AbstractTargetQualityChangedEvent<VideoQuality> {
}
