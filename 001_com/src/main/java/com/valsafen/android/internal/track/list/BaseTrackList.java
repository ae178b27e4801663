package com.valsafen.android.internal.track.list;

import com.valsafen.android.api.player.track.mediatrack.MediaTrack;
import com.valsafen.android.api.player.track.mediatrack.MediaTrackList;
import com.valsafen.android.api.player.track.mediatrack.quality.Quality;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.track.AbstractTrackList;
import com.valsafen.android.internal.track.mediatrack.MediaTrackImpl;
import com.valsafen.android.internal.util.CueJsUtils;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class describes a list of media track. To start with, it will contain either a list of
 * audio tracks or video tracks.
 */
abstract class BaseTrackList<Q extends Quality, T extends MediaTrackImpl<Q>>
        extends AbstractTrackList<T>
        implements MediaTrackList<Q> {

    /**
     * Default constructor.
     *
     * @param eventDispatcher used to dispatch/receive events.
     */
    public BaseTrackList(BaseJsEventDispatcher eventDispatcher) {
        super(eventDispatcher);
    }

    /**
     * Ignores a null track or null event. Only the "enabled" flag is applied. If the key is
     * absent, the track's current state is left as it is.
     */
    @Override
    public void handleTrackChange(T track, JsonObjectWrapper trackEventJson) {
        if (track != null && trackEventJson != null) {
            // The track fields sit inside the event JSON, so they are extracted before the key is
            // checked.
            JsonObjectWrapper trackJson = CueJsUtils.extractLiteEventTrack(trackEventJson);
            if (trackJson.has("enabled")) {
                track.setEnabledInternal(trackJson.getBoolean("enabled"));
            }
        }
    }

    /**
     * The iterator walks a snapshot, so removing through it leaves trackList unchanged, and tracks
     * added later are not seen.
     */
    @Override
    public Iterator<MediaTrack<Q>> iterator() {
        // provide a copy to prevent ConcurrentModificationException
        return new ArrayList<MediaTrack<Q>>(trackList).iterator();
    }
}
