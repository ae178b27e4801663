package com.valsafen.android.internal.texttrack;

import android.webkit.JavascriptInterface;

import com.valsafen.android.api.event.track.texttrack.AddCueEvent;
import com.valsafen.android.api.event.track.texttrack.ChangeEvent;
import com.valsafen.android.api.event.track.texttrack.CueChangeEvent;
import com.valsafen.android.api.event.track.texttrack.RemoveCueEvent;
import com.valsafen.android.api.event.track.texttrack.TextTrackEventTypes;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.TextTrackMode;
import com.valsafen.android.api.player.track.texttrack.TextTrackReadyState;
import com.valsafen.android.api.player.track.texttrack.TextTrackType;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.track.AbstractTrack;
import com.valsafen.android.internal.texttrack.cue.TextTrackCueFactory;
import com.valsafen.android.internal.texttrack.cue.TextTrackCueImpl;
import com.valsafen.android.internal.u.d.d.cue.list.TextTrackCueListImpl;
import com.valsafen.android.internal.util.CueJsUtils;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonArrayWrapper;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Holds a ValsaFen implementation a a TextTrack internally.
 */
public class TextTrackImpl extends AbstractTrack implements TextTrack {
    private final BaseJsEventDispatcher playerEventDispatcher;
    private final String inBandMetadataTrackDispatchType;
    private final TextTrackType type;
    private final TextTrackCueListImpl cues;
    private final TextTrackCueListImpl activeCues;
    private final String src;
    private final boolean isForced;
    /**
     * Mode and ready state are the only mutable track state. They change only when JS reports a
     * CHANGE event, never in setMode.
     */
    private TextTrackMode mode;
    private TextTrackReadyState readyState;

    /**
     * Creates the text track instance.
     *
     * @param javaScript               The JS bridge to execute commands.
     * @param jsTrackObjectRef         JS reference of the track object.
     * @param playerEventDispatcher    The event processor to dispatch events to.
     * @param kind                     Kind of the track.
     * @param id                       Id of the track.
     * @param uid                      Unique id of the track.
     * @param label                    Label of the track.
     * @param language                 Language of the track.
     * @param inBandMetadataDispatchType Metadata dispatch type of the track.
     * @param mode                     Mode information of the track.
     * @param readyState               Ready state information of the track.
     * @param textTrackType            Text track type of the track.
     * @param textTrackCues            Text track cues of the track.
     * @param activeCues               The active text track cues of the track.
     * @param source                   The source information of the track.
     * @param isForced                 The force boolean flag of the track.
     *
     */
    TextTrackImpl(JavaScriptBridge javaScript,
                  String jsTrackObjectRef,
                  BaseJsEventDispatcher playerEventDispatcher,
                  String kind,
                  String id,
                  int uid,
                  String label,
                  String language,
                  String inBandMetadataDispatchType,
                  TextTrackMode mode,
                  TextTrackReadyState readyState,
                  TextTrackType textTrackType,
                  TextTrackCueListImpl textTrackCues,
                  TextTrackCueListImpl activeCues,
                  String source,
                  boolean isForced) {
        super(javaScript, jsTrackObjectRef, playerEventDispatcher, kind, id, uid, label, language);
        this.playerEventDispatcher = playerEventDispatcher;
        this.inBandMetadataTrackDispatchType = inBandMetadataDispatchType;
        this.mode = mode;
        this.readyState = readyState;
        this.type = textTrackType;
        this.cues = textTrackCues;
        this.activeCues = activeCues;
        this.src = source;
        this.isForced = isForced;
    }

    /**
     * Updates the current active cues of the track.
     *
     * @param textTrack    The text track instance for which the active cues must be updated.
     * @param cueJsonArray The JSON array wrapper which describes the active cues.
     */
    static void updateActiveCues(final TextTrackImpl textTrack,
                                 final JsonArrayWrapper cueJsonArray) {
        // A null track fails at once with NullPointerException; the cue array has no such check.
        Objects.requireNonNull(textTrack);
        ArrayList<TextTrackCue> newActiveTextTrackCues = new ArrayList<>();
        for (int i = 0; i < cueJsonArray.length(); i++) {
            // The dummies carry no dispatcher or JS reference. They only identify which of the
            // track's cues are active.
            TextTrackCue cue = TextTrackCueFactory.createTextTrackCueDummy(cueJsonArray.getJSONObject(i));
            newActiveTextTrackCues.add(cue);
        }
        // The active list is updated from the cues in getCues that match the dummies, not from the
        // dummies themselves.
        textTrack.getActiveCues().updateTo(textTrack.getCues().getMatchingCues(newActiveTextTrackCues));
    }

    @Override
    protected void registerEventProcessors() {
        // Each processor is registered against this track and updates this track's state.
        this.playerEventDispatcher.addEventProcessor(this, TextTrackEventTypes.CHANGE, new EventProcessor<ChangeEvent>() {
            @Override
            public void handle(ChangeEvent event, JsonObjectWrapper jsTheoLiteEventWrapper) {
                JsonObjectWrapper trackJson = CueJsUtils.extractJSONObjectFromLiteData(jsTheoLiteEventWrapper, "track");
                final TextTrackImpl textTrackObj = TextTrackImpl.this;

                // A mode or ready state that from() maps to null leaves the previous value in
                // place. setModeInternal is used here so the change is only mirrored and not sent
                // back to JS.
                TextTrackMode mode = TextTrackMode.from(trackJson.getString("mode"));
                if (mode != null) {
                    textTrackObj.setModeInternal(mode);
                }
                TextTrackReadyState readyState = TextTrackReadyState.from(trackJson.getInt("readyState"));
                if (readyState != null) {
                    textTrackObj.setReadyState(readyState);
                }
                // A CHANGE event also replaces the active cues, so it must carry an "activeCues"
                // array.
                JsonArrayWrapper activeCues = new JsonArrayWrapper(trackJson.getJSONArray("activeCues"));
                TextTrackImpl.updateActiveCues(TextTrackImpl.this, activeCues);
            }
        });

        this.playerEventDispatcher.addEventProcessor(this, TextTrackEventTypes.CUECHANGE, new EventProcessor<CueChangeEvent>() {
            @Override
            public void handle(CueChangeEvent event, JsonObjectWrapper jsTheoLiteEventWrapper) {
                JsonArrayWrapper activeCues = CueJsUtils.extractJSONArrayFromLiteData(jsTheoLiteEventWrapper, "activeCues");
                TextTrackImpl.updateActiveCues(TextTrackImpl.this, activeCues);
            }
        });

        this.playerEventDispatcher.addEventProcessor(this, TextTrackEventTypes.ADDCUE, new EventProcessor<AddCueEvent>() {
            @Override
            public void handle(AddCueEvent event, JsonObjectWrapper jsTheoLiteEventWrapper) {
                // The cue arrives already built in the event, and the cast requires it to be a
                // TextTrackCueImpl.
                TextTrackCueImpl cue = (TextTrackCueImpl) event.getCue();
                getCues().addCue(cue);
            }
        });

        this.playerEventDispatcher.addEventProcessor(this, TextTrackEventTypes.REMOVECUE, new EventProcessor<RemoveCueEvent>() {
            @Override
            public void handle(RemoveCueEvent event, JsonObjectWrapper jsTheoLiteEventWrapper) {
                JSONObject cueJson = CueJsUtils.extractJSONObjectFromLiteData(jsTheoLiteEventWrapper.getInternalJSONObject(), "cue");
                // Removal goes by equality, not identity: the dummy matches the mirrored cue on
                // id, times and content.
                TextTrackCue cue = TextTrackCueFactory.createTextTrackCueDummy(cueJson);
                getCues().removeCue(cue);
                int cueObjectRefId = jsTheoLiteEventWrapper.getInt("jsObjectRefId");
                // After the Java list drops the cue, the JS mirroring entry under the event's
                // jsObjectRefId is removed as well. The event must carry that integer.
                javaScript.execute("valsafenEventProcessors.cueMirroringMap.remove(" + cueObjectRefId + ");");
            }
        });
    }

    @Override
    protected AbstractTrack getEventTarget() {
        return this;
    }

    @Override
    public TextTrackCueListImpl getActiveCues() {
        return this.activeCues;
    }

    @Override
    public TextTrackCueListImpl getCues() {
        return this.cues;
    }

    @Override
    public String getInBandMetadataTrackDispatchType() {
        return this.inBandMetadataTrackDispatchType;
    }

    @Override
    public TextTrackMode getMode() {
        return this.mode;
    }

    @Override
    public TextTrackReadyState getReadyState() {
        return this.readyState;
    }

    @Override
    public String getSource() {
        return this.src;
    }

    @Override
    public TextTrackType getType() {
        return this.type;
    }

    /**
     * Called from JS through the bridge; android.webkit calls such methods on a background thread.
     * Both annotations are present so either bridge exposes the method. The cue JSON goes through
     * the dispatcher under this track's JS reference, so the ADDCUE processor handles it.
     */
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void handleAddCueEvent(final String cueJson) {
        this.playerEventDispatcher.handleEvent(this.getJsRef(), TextTrackEventTypes.ADDCUE.getName(), cueJson);
    }

    @Override
    public boolean isForced() {
        return this.isForced;
    }

    @Override
    public void reset() {
        // Listeners are removed first, then the cue list resets itself.
        this.playerEventDispatcher.removeAllEventListeners(this);
        this.getCues().reset();
    }

    @Override
    public void setMode(final TextTrackMode value) {
        // Only the JS track is told. getMode keeps returning the old value until a CHANGE event
        // arrives and calls setModeInternal. The value must be non-null.
        executeJs("-fill JS track here-.mode = '" + value.getMode() + "'");
    }

    /**
     * Sets the internal mode of the text track.
     *
     * @param value The new mode of the track.
     */
    public void setModeInternal(final TextTrackMode value) {
        // Mirrors state only: no JS call is made and no event is fired.
        this.mode = value;
    }

    /**
     * Sets the internal ready state of the text track.
     *
     * @param value The new ready state of the track.
     */
    public void setReadyState(final TextTrackReadyState value) {
        this.readyState = value;
    }

    @Override
    public String toString() {
        return "TextTrackImpl{" +
                "inBandMetadataTrackDispatchType='" + this.inBandMetadataTrackDispatchType + '\'' +
                ", mode=" + this.mode +
                ", readyState=" + this.readyState +
                ", type=" + this.type +
                ", cues=" + this.cues +
                ", activeCues=" + this.activeCues +
                ", src=" + this.src +
                ", forced=" + this.isForced +
                '}' + super.toString();
    }
}
