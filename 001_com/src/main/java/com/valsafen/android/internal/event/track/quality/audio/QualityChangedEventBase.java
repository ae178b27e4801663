/*
 * Stores the one quality that a quality-change event refers to, on top of the track event base,
 * and returns it through getQuality.
 */
package com.valsafen.android.internal.event.track.quality.audio;

import androidx.annotation.NonNull;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.mediatrack.audio.QualityChangedEvent;
import com.valsafen.android.api.player.track.mediatrack.quality.Quality;
import com.valsafen.android.internal.event.track.AbstractTrackEvent;

import java.util.Date;

public abstract class QualityChangedEventBase<Q extends Quality, E extends QualityChangedEvent>
        extends AbstractTrackEvent<E>
        implements QualityChangedEvent<Q, E> {

    protected final Q quality;

    /**
     * Unlike type and timestamp, quality may be null; the target-quality subclass passes null when
     * its list is empty.
     */
    protected QualityChangedEventBase(@NonNull EventType<E> type,
                                      @NonNull Date timeStamp,
                                      Q quality) {
        super(type, timeStamp);
        this.quality = quality;
    }

    @Override
    public Q getQuality() {
        return this.quality;
    }
}
