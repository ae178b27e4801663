/*
 * Base mirror of a player cue: it holds the cue's id, uid, times and content copied from JSON.
 * Listener registration and removal go through the shared player dispatcher, with this cue as the
 * target. Subclasses hook in event handling through attachEventProcessors, which the constructor
 * calls. Equality is by value, which lets temporary cues built from JSON find their mirrored
 * counterparts.
 */
package com.valsafen.android.internal.texttrack.cue;

import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.texttrackcue.TextTrackCueEvent;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.event.JsReferenceDispatcher;

import java.util.Objects;

import org.json.JSONObject;

public class TextTrackCueImpl implements TextTrackCue, JsReferenceDispatcher<TextTrackCueEvent> {
    private final BaseJsEventDispatcher playerEventDispatcher;
    private final String jsObjectRef;
    private String id;
    private long uid;
    private double startTime;
    private double endTime;
    private JSONObject content;

    TextTrackCueImpl(BaseJsEventDispatcher theoliteJsEventDispatcher, String theoliteJsObjectRef, String id, long uid, double startTime, double endTime, JSONObject content) {
        this.playerEventDispatcher = theoliteJsEventDispatcher;
        this.jsObjectRef = theoliteJsObjectRef;
        this.id = id;
        this.uid = uid;
        this.startTime = startTime;
        this.endTime = endTime;
        this.content = content;
        // Called last, so an override sees the base fields set but not the subclass's own fields,
        // which are assigned only after this constructor returns.
        attachEventProcessors();
    }

    @Override
    public <T extends TextTrackCueEvent> void addEventListener(EventType<T> eventType, EventListener<? super T> eventListener) {
        playerEventDispatcher.addEventListener(this, eventType, eventListener);
    }

    public void attachEventProcessors() {
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TextTrackCueImpl that = (TextTrackCueImpl) o;
        // uid and the JS reference are left out, so a cue rebuilt without them still matches.
        // Content is compared as JSON text: both null counts as equal, one null does not, and
        // otherwise the serialized strings must be identical.
        return (that.startTime == startTime) &&
                (that.endTime == endTime) &&
                that.getId().equals(getId()) &&
                ((that.content == null && content == null) || (that.content != null && that.content.toString().equals(content != null ? content.toString() : null)));
    }

    @Override
    public JSONObject getContent() {
        return this.content;
    }

    @Override
    public double getEndTime() {
        return endTime;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getJsRef() {
        return this.jsObjectRef;
    }

    public BaseJsEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }

    @Override
    public double getStartTime() {
        return startTime;
    }

    @Override
    public long getUid() {
        return this.uid;
    }

    @Override
    public int hashCode() {
        // Uses the same four values as equals, with content hashed by its text, so equal cues hash
        // alike.
        return Objects.hash(id, startTime, endTime, content != null ? content.toString() : null);
    }

    @Override
    public <T extends TextTrackCueEvent> void removeEventListener(EventType<T> eventType, EventListener<? super T> eventListener) {
        playerEventDispatcher.removeEventListener(this, eventType, eventListener);
    }

    /**
     * Drops every listener the dispatcher holds for this cue.
     */
    public void reset() {
        playerEventDispatcher.removeAllEventListeners(this);
    }

    @Override
    public String toString() {
        return "TextTrackCueImpl{" +
                "id='" + id + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", content=" + content +
                '}';
    }
}
