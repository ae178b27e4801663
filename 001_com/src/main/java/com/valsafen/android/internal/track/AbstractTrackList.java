/*
 * Keeps an ordered Java list that mirrors a JavaScript track list, updated by add, remove and
 * change events that the dispatcher delivers to this list. The constructor registers the three
 * processors itself, so the subclass's event-type getters run during super construction, before
 * any subclass constructor body. A separate map from JS reference to track object lets factories
 * hand back an existing Java object for a reference instead of building a new one. Removing a
 * track leaves its map entry in place; only resetMirroringMap empties the map.
 */
package com.valsafen.android.internal.track;

import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.tracklist.TrackListEvent;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.JsReferenceDispatcher;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AbstractTrackList<T extends AbstractTrack> implements JsReferenceDispatcher<TrackListEvent> {

    /**
     * Insertion order follows add events; add does not check for duplicates, so the same track can
     * appear twice.
     */
    protected final ArrayList<T> trackList = new ArrayList<>();
    private final BaseJsEventDispatcher playerEventDispatcher;
    /**
     * JS reference to the first Java object recorded for it; consulted by the track factories.
     */
    private Map<String, T> mirroringMap = new HashMap<>();

    public AbstractTrackList(BaseJsEventDispatcher playerEventDispatcher) {
        this.playerEventDispatcher = playerEventDispatcher;
        // Runs inside the constructor, so overrides of the getters it calls must not read subclass
        // fields, which are still unset at this point.
        registerEventProcessors();
    }

    protected void registerEventProcessors() {
        // Each processor is keyed on this list and takes the track from the event, then delegates
        // to the matching handle method.
        playerEventDispatcher.addEventProcessor(this, getAddTrackEventType(), new EventProcessor<TrackListEvent<?, T>>() {
            @Override
            public void handle(TrackListEvent<?, T> trackListEvent, JsonObjectWrapper eventSourceJson) {
                handleAddTrack(trackListEvent.getTrack());
            }
        });
        playerEventDispatcher.addEventProcessor(this, getRemoveTrackEventType(), new EventProcessor<TrackListEvent<?, T>>() {
            @Override
            public void handle(TrackListEvent<?, T> trackListEvent, JsonObjectWrapper eventSourceJson) {
                handleRemoveTrack(trackListEvent.getTrack());
            }
        });
        playerEventDispatcher.addEventProcessor(this, getTrackChangeEventType(), new EventProcessor<TrackListEvent<?, T>>() {
            @Override
            public void handle(TrackListEvent<?, T> trackListEvent, JsonObjectWrapper eventSourceJson) {
                handleTrackChange(trackListEvent.getTrack(), eventSourceJson);
            }
        });
    }

    @Override
    public <T1 extends TrackListEvent> void addEventListener(EventType<T1> type, EventListener<? super T1> listener) {
        playerEventDispatcher.addEventListener(this, type, listener);
    }

    protected abstract <TL extends TrackListEvent<?, T>> EventType<TL> getAddTrackEventType();

    protected abstract <TL extends TrackListEvent<?, T>> EventType<TL> getRemoveTrackEventType();

    protected abstract <TL extends TrackListEvent<?, T>> EventType<TL> getTrackChangeEventType();

    public T getItem(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to length() - 1.
        return trackList.get(index);
    }

    @Override
    public abstract String getJsRef();

    /**
     * Linear scan that returns the first track with this uid, or null when none has it.
     */
    public T getMatchingTrack(int uid) {
        for (T track : trackList) {
            if (track.getUid() == uid) {
                return track;
            }
        }
        return null;
    }

    public BaseJsEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }

    public T getPreviouslyMirroredObject(String jsObjectRef) {
        return mirroringMap.get(jsObjectRef);
    }

    /**
     * Add a track to the list and register its event processors
     */
    public void handleAddTrack(T track) {
        this.trackList.add(track);
        // The first object stored for a reference wins; a later object with the same reference is
        // still added to the list, but the map keeps the earlier one.
        if (getPreviouslyMirroredObject(track.getJsRef()) == null) {
            putMirrorObject(track.getJsRef(), track);
        }
        // Runs on every add, including re-adds of a track that was removed, so the track's
        // processors are registered again each time.
        track.registerEventProcessors();
    }

    public boolean handleRemoveTrack(T track) {
        if (track == null) {
            return false;
        }
        // reset runs first so the track's dispatcher listeners are dropped even when the list does
        // not contain it. remove then uses equals (class and uid) and returns false when no equal
        // track is present.
        track.reset();
        return this.trackList.remove(track);
    }

    public abstract void handleTrackChange(T track, JsonObjectWrapper eventSourceJson);

    public abstract Iterator<? super T> iterator();

    public int length() {
        return trackList.size();
    }

    public void putMirrorObject(String jsObjectRef, T track) {
        mirroringMap.put(jsObjectRef, track);
    }

    @Override
    public <T1 extends TrackListEvent> void removeEventListener(EventType<T1> type, EventListener<? super T1> listener) {
        playerEventDispatcher.removeEventListener(this, type, listener);
    }

    public void resetMirroringMap() {
        // After this, the factories find no mirrored object and build fresh track instances.
        mirroringMap.clear();
    }

    @Override
    public String toString() {
        return "TrackListImpl{" +
                "trackList=" + trackList +
                ", playerEventDispatcher=" + playerEventDispatcher +
                '}';
    }
}
