package com.valsafen.android.internal.track.list;

import com.valsafen.android.api.player.track.mediatrack.quality.Quality;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.track.mediatrack.MediaTrackImpl;

/**
 * Base class for all MediaTrackList implementations using qualities
 */
public abstract class QualityTrackList<Q extends Quality>
        extends BaseTrackList<Q, MediaTrackImpl<Q>> {

    /**
     * Default constructor.
     *
     * @param eventDispatcher used to dispatch/receive events.
     */
    public QualityTrackList(BaseJsEventDispatcher eventDispatcher) {
        // Fixes the track type to MediaTrackImpl<Q>, so subclasses only choose the quality type.
        super(eventDispatcher);
    }
}
