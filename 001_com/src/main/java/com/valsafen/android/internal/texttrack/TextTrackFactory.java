package com.valsafen.android.internal.texttrack;

import com.valsafen.android.api.player.track.texttrack.TextTrackMode;
import com.valsafen.android.api.player.track.texttrack.TextTrackReadyState;
import com.valsafen.android.api.player.track.texttrack.TextTrackType;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.track.AbstractTrackList;
import com.valsafen.android.internal.u.d.d.cue.list.TextTrackCueListFactory;
import com.valsafen.android.internal.u.d.d.cue.list.TextTrackCueListImpl;
import com.valsafen.android.internal.util.CueJsUtils;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

/**
 * Builds Java mirrors of JS text tracks from the JSON carried by player events. An instance holds
 * the bridge, dispatcher and track list, so callers pass only the event JSON.
 */
public class TextTrackFactory {
    public static final String UID = "uid";
    private final JavaScriptBridge javaScript;
    private final BaseJsEventDispatcher playerEventDispatcher;
    private final AbstractTrackList<TextTrackImpl> trackList;

    //region Construction

    private TextTrackFactory(JavaScriptBridge javaScript,
                             BaseJsEventDispatcher playerEventDispatcher,
                             AbstractTrackList<TextTrackImpl> trackList) {
        this.javaScript = javaScript;
        this.playerEventDispatcher = playerEventDispatcher;
        this.trackList = trackList;
    }

    /**
     * Returns the previously mirrored text track, or recreates one based on the JSON data coming from the JS object.
     *
     * @param javaScript             For further JS calls.
     * @param playerEventListener    The player event dispatcher.
     * @param trackList              The track list the current track belongs to.
     * @param theoLiteJsEventWrapper Object containing the track.
     * @return The Android text track.
     */
    public static TextTrackImpl createTextTrack(final JavaScriptBridge javaScript,
                                                final BaseJsEventDispatcher playerEventListener,
                                                final AbstractTrackList<TextTrackImpl> trackList,
                                                final JsonObjectWrapper theoLiteJsEventWrapper) {
        // The event must contain a "track" object. That object describes the track itself, while
        // the JS reference and the cue reference mappings sit on the event object.
        final JsonObjectWrapper trackWrapper = new JsonObjectWrapper(theoLiteJsEventWrapper.getJSONObject("track"));
        final String jsObjectRef = CueJsUtils.extractJsTrackObjectRef(theoLiteJsEventWrapper);
        // A track already mirrored under this JS reference is returned unchanged. Repeated events
        // for one JS track therefore yield the same Java object, and its listeners and cue lists
        // stay in place.
        TextTrackImpl textTrack = trackList.getPreviouslyMirroredObject(jsObjectRef);
        if (textTrack == null) {
            // The type is read first because the cue list needs it to choose which cue class to
            // build.
            TextTrackType textTrackType = TextTrackType.from(trackWrapper.getString("type"));
            // The full cue list must exist before the active cues are built, because they are
            // resolved against it.
            TextTrackCueListImpl textTrackCueList =
                    TextTrackCueListFactory.createTextTrackCues(theoLiteJsEventWrapper.getInternalJSONObject().optJSONArray("cueObjectRefIdMappings"),
                            trackWrapper.getInternalJSONObject().optJSONArray("cues"),
                            playerEventListener, jsObjectRef,
                            textTrackType);

            // optString yields an empty string when language, dispatch type or src is absent, and
            // optBoolean yields false for a missing "forced".
            textTrack = new TextTrackImpl(javaScript,
                    jsObjectRef,
                    playerEventListener,
                    trackWrapper.getString("kind"),
                    trackWrapper.getString("id"),
                    trackWrapper.getInt(UID),
                    trackWrapper.getString("label"),
                    trackWrapper.getInternalJSONObject().optString("language"),
                    trackWrapper.getInternalJSONObject().optString("inBandMetadataTrackDispatchType"),
                    TextTrackMode.from(trackWrapper.getString("mode")),
                    TextTrackReadyState.from(trackWrapper.getInt("readyState")),
                    textTrackType,
                    textTrackCueList,
                    TextTrackCueListFactory.createActiveTextTrackCues(trackWrapper.getInternalJSONObject().optJSONArray("activeCues"),
                            textTrackCueList),
                    trackWrapper.getInternalJSONObject().optString("src"),
                    trackWrapper.getInternalJSONObject().optBoolean("forced"));
        }
        return textTrack;
    }

    /**
     * Creates a factory instance.
     *
     * @param javaScript          For further JS calls.
     * @param playerEventListener The player event dispatcher.
     * @param trackEventListener  The track list the created tracks belong to.
     * @return The factory instance.
     */
    public static TextTrackFactory getInstance(final JavaScriptBridge javaScript,
                                               final BaseJsEventDispatcher playerEventListener,
                                               final AbstractTrackList<TextTrackImpl> trackEventListener) {
        // Each call creates a new factory; nothing is cached here.
        return new TextTrackFactory(javaScript, playerEventListener, trackEventListener);
    }

    /**
     * Creates a text track base on the JSON data coming from the JS object.
     *
     * @param theoLiteJsEventWrapper Object containing the track.
     * @return The Android text track.
     */
    public TextTrackImpl createTextTrack(final String theoLiteJsEventWrapper) {
        // The string must parse as a JSON object that contains "track".
        return createTextTrack(javaScript, playerEventDispatcher, trackList,
                new JsonObjectWrapper(theoLiteJsEventWrapper));
    }
    //endregion
}
