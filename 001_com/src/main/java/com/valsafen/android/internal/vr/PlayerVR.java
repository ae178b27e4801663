/*
 * Keeps a Java-side copy of the page's VR state and pushes changes back to the page. The
 * constructor registers processors with the shared dispatcher, so direction, stereo and state
 * events from the page overwrite the cached fields. The setters update the cache and send an
 * assignment script through the bridge. Getters only return cached values and make no page call,
 * so they reflect the latest event or setter. Adding and removing listeners goes to the dispatcher
 * with this object as the reference, which ties them to the path that getJsRef returns.
 */
package com.valsafen.android.internal.vr;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.vr.VREvent;
import com.valsafen.android.api.event.vr.VREventTypes;
import com.valsafen.android.api.vr.VR;
import com.valsafen.android.api.vr.VRDirection;
import com.valsafen.android.api.vr.VRState;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.JsReferenceDispatcher;
import com.valsafen.android.internal.util.CueJsUtils;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.gson.GsonProvider;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

/**
 * Javascript based implementation of the {@link VR} interface.
 */
public class PlayerVR implements VR, JsReferenceDispatcher<VREvent> {

    private final BaseJsEventDispatcher playerEventDispatcher;
    private final JavaScriptBridge javaScript;
    /**
     * Starts at (0, 0, 0) until the first direction-change event or setDirection call. An event
     * replaces it with whatever the parser returns for the "direction" key.
     */
    private VRDirection direction;
    /**
     * Only setVerticalFOV changes this, because no event processor writes it. It stays 0.0 until
     * it is set from Java.
     */
    private double verticalFOV;

    private boolean stereo = false;
    private VRState state = VRState.UNAVAILABLE;

    /**
     * Expression that the setters prefix to a property assignment, for example "player.vr.stereo =
     * true". getJsRef hands it to the dispatcher.
     */
    private String PLAYER_VR_JS = "player.vr";


    public PlayerVR(final BaseJsEventDispatcher playerEventDispatcher, final JavaScriptBridge javaScript) {
        this.playerEventDispatcher = playerEventDispatcher;
        this.javaScript = javaScript;
        this.direction = new VRDirection(0.0, 0.0, 0.0);
        registerEventProcessors();
    }

    /**
     * Each processor overwrites one field from the event data under its named key. Registering in
     * the constructor means events are captured from the start, before any getter or listener
     * call.
     */
    private void registerEventProcessors() {
        playerEventDispatcher.addEventProcessor(this, VREventTypes.DIRECTIONCHANGE, new EventProcessor() {
            @Override
            public void handle(Event event, JsonObjectWrapper data) {
                direction = CueJsUtils.parseObjectFromLiteData(data, "direction", VRDirection.class);
            }
        });

        playerEventDispatcher.addEventProcessor(this, VREventTypes.STEREOCHANGE, new EventProcessor() {
            @Override
            public void handle(Event event, JsonObjectWrapper data) {
                stereo = CueJsUtils.extractBooleanFromLiteData(data, "stereo");
            }
        });

        playerEventDispatcher.addEventProcessor(this, VREventTypes.STATECHANGE, new EventProcessor() {
            @Override
            public void handle(Event event, JsonObjectWrapper data) {
                state = CueJsUtils.parseObjectFromLiteData(data, "state", VRState.class);
            }
        });
    }


    @Override
    public <T extends VREvent> void addEventListener(EventType<T> type, EventListener<? super T> listener) {
        // Passing this lets the dispatcher tie the listener to this object's JS reference and its
        // event types.
        playerEventDispatcher.addEventListener(this, type, listener);
    }

    @Override
    public VRDirection getDirection() {
        return direction;
    }

    @Override
    public String getJsRef() {
        return PLAYER_VR_JS;
    }

    public BaseJsEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }

    @Override
    public VRState getState() {
        return state;
    }

    @Override
    public boolean getStereo() {
        return stereo;
    }

    @Override
    public double getVerticalFOV() {
        return verticalFOV;
    }

    @Override
    public <T extends VREvent> void removeEventListener(EventType<T> type, EventListener<? super T> listener) {
        playerEventDispatcher.removeEventListener(this, type, listener);
    }

    @Override
    public void setDirection(VRDirection direction) {
        // A null direction is ignored, which leaves both the cache and the page unchanged.
        if (direction == null)
            return;

        this.direction = direction;
        // The direction is serialized to JSON and assigned as an object literal. The cache is
        // updated first, so getDirection returns the new value even before the script runs.
        javaScript.execute(getJsRef() + ".direction = " + GsonProvider.toJson(direction));
    }

    @Override
    public void setStereo(boolean stereo) {
        // Here the script is sent before the cache is updated. The boolean is appended as "true"
        // or "false", and there is no validation.
        javaScript.execute(PLAYER_VR_JS + ".stereo = " + stereo);
        this.stereo = stereo;
    }

    @Override
    public void setVerticalFOV(double degree) {
        // The range 0 to 180 is inclusive. A value such as 200 or -1 is dropped silently. For 90
        // the script becomes "player.vr.verticalFOV = 90.0", because a double is concatenated.
        if (degree < 0 || degree > 180)
            return;

        this.verticalFOV = degree;
        javaScript.execute(getJsRef() + ".verticalFOV = " + degree);
    }
}
