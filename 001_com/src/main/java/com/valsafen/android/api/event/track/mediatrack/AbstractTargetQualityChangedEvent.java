package com.valsafen.android.api.event.track.mediatrack;

import com.valsafen.android.api.event.track.mediatrack.audio.QualityChangedEvent;
import com.valsafen.android.api.player.track.mediatrack.quality.Quality;
import com.valsafen.android.api.player.track.mediatrack.quality.QualityList;

/**
 * Raised by a media track when its target qualities change.
 */
public interface AbstractTargetQualityChangedEvent<Q extends Quality> extends QualityChangedEvent<Q, AbstractTargetQualityChangedEvent<Q>> {

    QualityList<Q> getQualities();

}
