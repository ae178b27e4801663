package com.valsafen.android.api.event.track.mediatrack.audio;

import com.valsafen.android.api.event.track.TrackEvent;
import com.valsafen.android.api.player.track.mediatrack.quality.Quality;

/**
 * Raised by a media track when one of its qualities changes.
 */
public interface QualityChangedEvent<Q extends Quality, E extends QualityChangedEvent> extends TrackEvent<E> {

    Q getQuality();

}
