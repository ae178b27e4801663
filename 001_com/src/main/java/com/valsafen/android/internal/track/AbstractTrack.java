/*
 * Mirrors one JavaScript track object on the Java side: it keeps the track's fixed descriptive
 * fields and the JS reference string, and forwards listener registration to a shared dispatcher,
 * keyed by whatever getEventTarget returns. Scripts are written with a placeholder token, and
 * executeJs swaps in this track's reference before the script goes through the bridge. Equality
 * and hashing depend only on uid within one concrete class. Subclasses supply the event
 * processors, the event target and the reset behaviour.
 */
package com.valsafen.android.internal.track;

import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.TrackEvent;
import com.valsafen.android.api.player.track.Track;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.event.JsReferenceDispatcher;
import com.valsafen.android.internal.util.JavaScriptBridge;

public abstract class AbstractTrack<TR extends AbstractTrack> implements Track, JsReferenceDispatcher<TrackEvent> {
    /**
     * Placeholder that scripts use in place of this track's JS expression; executeJs replaces it,
     * so "-fill JS track here-.enabled = true" runs as "<ref>.enabled = true".
     */
    public static final String TRACK_REPLACE_STR = "-fill JS track here-";

    protected final JavaScriptBridge javaScript;

    private final String kind;
    private final String id;
    private final int uid;
    private final String label;
    private final String language;
    private final String jsObjectRef;
    protected final BaseJsEventDispatcher playerEventDispatcher;

    protected AbstractTrack(JavaScriptBridge javaScriptBridge, String jsObjectRef, BaseJsEventDispatcher playerEventDispatcher, String kind, String id, int uid, String label, String language) {
        this.jsObjectRef = jsObjectRef;
        this.playerEventDispatcher = playerEventDispatcher;
        this.javaScript = javaScriptBridge;

        this.kind = kind;
        this.id = id;
        this.uid = uid;
        this.label = label;
        this.language = language;
    }

    /**
     * Called by AbstractTrackList.handleAddTrack each time the track is added to a list, not from
     * the constructor.
     */
    protected abstract void registerEventProcessors();

    protected void executeJs(String javaScript) {
        // replaceAll substitutes every occurrence of the token. The token is matched as a regular
        // expression, and the reference is used as a replacement string, where '$' and '\' have
        // special meaning.
        this.javaScript.execute(javaScript.replaceAll(TRACK_REPLACE_STR, getJsRef()));
    }

    @Override
    public <T extends TrackEvent> void addEventListener(EventType<T> type, EventListener<? super T> listener) {
        playerEventDispatcher.addEventListener(getEventTarget(), type, listener);
    }

    /**
     * The key under which the dispatcher stores this track's listeners and processors; both
     * listener methods below pass it.
     */
    protected abstract TR getEventTarget();

    @Override
    public boolean equals(Object o) {
        // Only the concrete class and uid are compared, so two objects with the same uid but
        // different labels or ids count as equal; AbstractTrackList.handleRemoveTrack relies on
        // this through List.remove.
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        AbstractTrack<?> that = (AbstractTrack<?>) o;
        return uid == that.uid;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getJsRef() {
        return jsObjectRef;
    }

    @Override
    public String getKind() {
        return kind;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    public BaseJsEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }

    @Override
    public int getUid() {
        return uid;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals by using uid alone.
        return uid;
    }

    @Override
    public <T extends TrackEvent> void removeEventListener(EventType<T> type, EventListener<? super T> listener) {
        playerEventDispatcher.removeEventListener(getEventTarget(), type, listener);
    }

    /**
     * Invoked by AbstractTrackList.handleRemoveTrack before the track leaves the list.
     */
    public abstract void reset();

    @Override
    public String toString() {
        return "TrackImpl{" +
                ", kind='" + kind + '\'' +
                ", id='" + id + '\'' +
                ", uid=" + uid +
                ", label='" + label + '\'' +
                ", language='" + language + '\'' +
                '}';
    }

}
