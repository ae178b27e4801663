/*
 * Keeps one renderer per TTML text track of the player and owns the single SubtitleView they all
 * draw into. enable first builds renderers for the tracks already present, then subscribes to the
 * track list's add, remove and change events, then attaches the view to the container; disable
 * detaches the view, unsubscribes and destroys renderers. Renderers live in a SparseArray keyed by
 * track uid: an add creates one only for a TTML track not yet known, a remove destroys and drops
 * it, and a change event is forwarded to the matching renderer so it can follow the track's new
 * mode.
 */
package com.valsafen.android.internal.subtitle;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.valsafen.android.api.event.track.texttrack.list.AddTrackEvent;
import com.valsafen.android.api.event.track.texttrack.list.RemoveTrackEvent;
import com.valsafen.android.api.event.track.texttrack.list.TextTrackListEventTypes;
import com.valsafen.android.api.event.track.texttrack.list.TrackListChangeEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.TextTrackType;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.track.AbstractTrackList;
import com.valsafen.android.internal.texttrack.TextTrackImpl;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;
import com.google.android.exoplayer2.ui.SubtitleView;

public class SubtitleManager {

    private final PlayerImpl webPlayer;
    private final ViewGroup playerContainer;
    /**
     * Shared by every renderer; created in the constructor but only placed in the container by
     * enable.
     */
    private SubtitleView subtitleView;
    /**
     * Holds entries only for tracks that got a renderer, so lookups for other tracks return null.
     */
    private SparseArray<TextTrackRenderer> textTrackRenderers;

    private EventProcessor<AddTrackEvent> addTrackEventProcessor = new EventProcessor<AddTrackEvent>() {
        @Override
        public void handle(AddTrackEvent addTrackEvent, JsonObjectWrapper jsonObjectWrapper) {
            addTrack(addTrackEvent.getTrack());
        }
    };

    private EventProcessor<RemoveTrackEvent> removeTrackEventProcessor = new EventProcessor<RemoveTrackEvent>() {
        @Override
        public void handle(RemoveTrackEvent removeTrackEvent, JsonObjectWrapper jsonObjectWrapper) {
            removeTrack(removeTrackEvent.getTrack());
        }
    };

    private EventProcessor<TrackListChangeEvent> trackListChangeEventProcessor = new EventProcessor<TrackListChangeEvent>() {
        @Override
        public void handle(TrackListChangeEvent trackListChangeEvent, JsonObjectWrapper jsonObjectWrapper) {
            // mode change, react accordingly

            TextTrackRenderer renderer = textTrackRenderers.get(trackListChangeEvent.getTrack().getUid());
            // Change events for tracks without a renderer, such as non-TTML tracks, are ignored.
            if (renderer != null) {
                renderer.handleTrackModeChange();
            }
        }
    };

    public SubtitleManager(PlayerImpl webPlayer, ViewGroup playerContainer) {
        this.webPlayer = webPlayer;
        this.playerContainer = playerContainer;
        subtitleView = new SubtitleView(playerContainer.getContext());
        textTrackRenderers = new SparseArray<>();
    }

    private void addTrack(TextTrack track) {
        int uid = track.getUid();
        // indexOfKey is negative when the uid is absent, so a known track is skipped and a
        // repeated add does not build a second renderer.
        if (textTrackRenderers.indexOfKey(uid) >= 0) {
            return;
        }

        TextTrackRenderer renderer = null;
        // Other track types leave renderer null, so nothing is stored for them.
        if (track.getType() == TextTrackType.TTML) {
            renderer = new NativeTextTrackRenderer((TextTrackImpl) track, subtitleView);
        }
        if (renderer != null) {
            // Applies the track's current mode at once, so a track already SHOWING starts
            // rendering without waiting for a change event.
            renderer.handleTrackModeChange();
            textTrackRenderers.put(uid, renderer);
        }
    }

    private void removeTrack(TextTrack track) {
        int uid = track.getUid();
        TextTrackRenderer renderer = textTrackRenderers.get(uid);
        if (renderer != null) {
            // The entry is dropped before destroy, so the map never points at a torn-down
            // renderer.
            textTrackRenderers.remove(uid);
            renderer.destroy();
        }
    }

    public void disable() {
        playerContainer.removeView(subtitleView);

        AbstractTrackList tracks = webPlayer.getTextTracks();
        BaseJsEventDispatcher playerEventDispatcher = tracks.getPlayerEventDispatcher();
        playerEventDispatcher.removeEventProcessor(tracks, TextTrackListEventTypes.ADDTRACK, addTrackEventProcessor);
        playerEventDispatcher.removeEventProcessor(tracks, TextTrackListEventTypes.REMOVETRACK, removeTrackEventProcessor);
        playerEventDispatcher.removeEventProcessor(tracks, TextTrackListEventTypes.TRACKLISTCHANGE, trackListChangeEventProcessor);

        // Walks the player's current track list; only renderers whose track is still in that list
        // are destroyed and removed here.
        for (TextTrack track : webPlayer.getTextTracks()) {
            int uid = track.getUid();
            TextTrackRenderer renderer = textTrackRenderers.get(uid);
            if (renderer != null) {
                textTrackRenderers.remove(uid);
                renderer.destroy();
            }
        }
    }

    public void enable() {
        // Existing tracks are handled before subscribing, so their renderers exist before any
        // event arrives; the uid check in addTrack stops a later add event for the same track from
        // duplicating one.
        for (TextTrack track : webPlayer.getTextTracks()) {
            addTrack(track);
        }

        AbstractTrackList tracks = webPlayer.getTextTracks();
        BaseJsEventDispatcher playerEventDispatcher = tracks.getPlayerEventDispatcher();
        playerEventDispatcher.addEventProcessor(tracks, TextTrackListEventTypes.ADDTRACK, addTrackEventProcessor);
        playerEventDispatcher.addEventProcessor(tracks, TextTrackListEventTypes.REMOVETRACK, removeTrackEventProcessor);
        playerEventDispatcher.addEventProcessor(tracks, TextTrackListEventTypes.TRACKLISTCHANGE, trackListChangeEventProcessor);

        // The view is attached last, after renderers and subscriptions are in place.
        playerContainer.addView(subtitleView);
    }
}
