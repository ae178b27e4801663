/*
 * Mirrors the JS player's text track list on the Java side. The constructor exposes this object to
 * JavaScript and then installs a JS processor that reports each added track through
 * handleAddTextTrackEvent. That method builds a TextTrackImpl and re-dispatches the raw event as
 * ADDTRACK. Mode and ready-state changes passed to handleTrackChange are copied onto the given
 * track, and the three event-type getters tell the base class which public events to use.
 */
package com.valsafen.android.internal.u.d.d.tracklist;

import android.webkit.JavascriptInterface;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.list.TextTrackListEventTypes;
import com.valsafen.android.api.event.track.tracklist.TrackListEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.TextTrackList;
import com.valsafen.android.api.player.track.texttrack.TextTrackMode;
import com.valsafen.android.api.player.track.texttrack.TextTrackReadyState;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.event.JsReferenceDispatcher;
import com.valsafen.android.internal.texttrack.TextTrackFactory;
import com.valsafen.android.internal.texttrack.TextTrackImpl;
import com.valsafen.android.internal.track.AbstractTrackList;
import com.valsafen.android.internal.util.CueJsUtils;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The player's text track list, kept in step with the JS player through the
 * "valsafenJavaTextTracks" bridge interface and forwarded events.
 */
public class TextTrackListImpl extends AbstractTrackList<TextTrackImpl>
    implements TextTrackList, JsReferenceDispatcher<TrackListEvent> {

    /**
     * Returned by getJsRef and passed as the source reference when ADDTRACK events are dispatched.
     */
    private static final String PLAYER_TEXT_TRACKS = "player.textTracks";

    private static final String JAVA_TEXTTRACKS_JS_INTERFACE = "valsafenJavaTextTracks";
    private static final String JS_ATTACH_ADD_TEXT_TRACK_PROCESSOR_FUNC =
        "valsafenEventProcessors.attachAddTextTrackProcessor();";

    private final TextTrackFactory trackFactory;

    public TextTrackListImpl(BaseJsEventDispatcher eventDispatcher,
        JavaScriptBridge scriptBridge) {
        super(eventDispatcher);
        // Registration comes first and the script runs last, so the interface and the factory are
        // in place before the processor can send any events.
        scriptBridge.addJavaScriptInterface(this, JAVA_TEXTTRACKS_JS_INTERFACE);
        this.trackFactory = TextTrackFactory.getInstance(scriptBridge, eventDispatcher, this);
        // Events arrive through handleAddTextTrackEvent()
        scriptBridge.execute(JS_ATTACH_ADD_TEXT_TRACK_PROCESSOR_FUNC);
    }

    @Override
    protected EventType<? extends TrackListEvent<?, TextTrack>> getAddTrackEventType() {
        return TextTrackListEventTypes.ADDTRACK;
    }

    @Override
    protected EventType<? extends TrackListEvent<?, TextTrack>> getRemoveTrackEventType() {
        return TextTrackListEventTypes.REMOVETRACK;
    }

    @Override
    protected EventType<? extends TrackListEvent<?, TextTrack>> getTrackChangeEventType() {
        return TextTrackListEventTypes.TRACKLISTCHANGE;
    }

    @Override
    public String getJsRef() {
        return PLAYER_TEXT_TRACKS;
    }

    /**
     * Called from JavaScript; the two annotations make it reachable from either the Android
     * WebView or a Crosswalk web view. The same raw event string builds the track and is then
     * forwarded to listeners, and the new track is returned to the caller.
     */
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public TextTrackImpl handleAddTextTrackEvent(String browserEvent) {
        TextTrackImpl event = trackFactory.createTextTrack(browserEvent);

        getPlayerEventDispatcher().handleEvent(getJsRef(), TextTrackListEventTypes.ADDTRACK.getName(), browserEvent);
        return event;
    }

    /**
     * Ignores calls that lack a track or an event. The new state is read from the event's nested
     * "track" object: its "mode" string and "readyState" number are mapped to the track's enums.
     */
    @Override
    public void handleTrackChange(TextTrackImpl textTrackImpl, JsonObjectWrapper trackChangeEventTrack) {
        if (textTrackImpl == null) {
            return;
        }
        if (trackChangeEventTrack == null) {
            return;
        }

        JsonObjectWrapper jsonObjectWrapper = CueJsUtils.extractJSONObjectFromLiteData(trackChangeEventTrack, "track");

        textTrackImpl.setModeInternal(TextTrackMode.from(jsonObjectWrapper.getString("mode")));
        textTrackImpl.setReadyState(TextTrackReadyState.from(jsonObjectWrapper.getInt("readyState")));
    }

    @Override
    public Iterator<TextTrack> iterator() {
        // Defensive copy of the list to iterate on it
        return new ArrayList<TextTrack>(trackList).iterator();
    }

    @Override
    public String toString() {
        return "TextTrackListImpl{" +
            "trackList=" + trackList + "}" +
            super.toString();
    }

}
