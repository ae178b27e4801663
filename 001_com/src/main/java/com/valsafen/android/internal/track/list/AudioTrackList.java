/*
 * Adapts the generic quality-aware track list to audio. It names the audio add, remove and
 * list-change event types and the JavaScript reference of the player's audio track list.
 * Enabled-state updates and copy-on-iterate behaviour come from BaseTrackList.
 */
package com.valsafen.android.internal.track.list;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.mediatrack.audio.list.AddTrackEvent;
import com.valsafen.android.api.event.track.mediatrack.audio.list.AudioTrackListEventTypes;
import com.valsafen.android.api.event.track.mediatrack.audio.list.RemoveTrackEvent;
import com.valsafen.android.api.event.track.mediatrack.audio.list.TrackListChangeEvent;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;

/**
 * Implementation of an audio track list.
 */
public class AudioTrackList extends QualityTrackList<AudioQuality> {
    /**
     * Default constructor.
     *
     * @param eventDispatcher used to dispatch/receive events.
     */
    public AudioTrackList(BaseJsEventDispatcher eventDispatcher) {
        // No audio-specific state is kept, so the dispatcher goes straight up the hierarchy to
        // AbstractTrackList.
        super(eventDispatcher);
    }

    @Override
    protected EventType<AddTrackEvent> getAddTrackEventType() {
        return AudioTrackListEventTypes.ADDTRACK;
    }

    @Override
    protected EventType<RemoveTrackEvent> getRemoveTrackEventType() {
        return AudioTrackListEventTypes.REMOVETRACK;
    }

    @Override
    protected EventType<TrackListChangeEvent> getTrackChangeEventType() {
        return AudioTrackListEventTypes.TRACKLISTCHANGE;
    }

    @Override
    public String getJsRef() {
        // Returned verbatim as the script-side expression that refers to this list.
        return "player.audioTracks";
    }
}
