/*
 * Controls a player's Chromecast casting by sending JavaScript statements against
 * player.cast.chromecast and tracking the cast state and last error from events that JavaScript
 * dispatches. Start, stop, join, leave and source changes are fire-and-forget script executions;
 * their outcome only becomes visible when STATECHANGE or ERROR events update the cached fields.
 * Listener registration is delegated to the player event dispatcher keyed by this object, and a
 * ChromecastClientBridge handles the native cast client side, including pause, resume, destroy and
 * the current session's receiver name.
 */
package com.valsafen.android.internal.cast.chromecast;

import android.content.Context;

import com.valsafen.android.api.cast.CastStrategy;
import com.valsafen.android.api.cast.chromecast.CastError;
import com.valsafen.android.api.cast.chromecast.Chromecast;
import com.valsafen.android.api.cast.chromecast.ChromecastConnectionCallback;
import com.valsafen.android.api.cast.chromecast.PlayerCastState;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.chromecast.CastErrorEvent;
import com.valsafen.android.api.event.chromecast.CastStateChangeEvent;
import com.valsafen.android.api.event.chromecast.ChromecastEvent;
import com.valsafen.android.api.event.chromecast.ChromecastEventTypes;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.internal.cast2.ChromecastClientBridge;
import com.valsafen.android.internal.cast2.ChromecastSessionBridge;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.JsReferenceDispatcher;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.gson.GsonProvider;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

public class ChromecastImpl implements Chromecast, JsReferenceDispatcher<ChromecastEvent> {

    /**
     * Path of the JavaScript object all commands target; also returned as this dispatcher's
     * reference.
     */
    private static final String CHROMECAST_JS_OBJECT = "player.cast.chromecast";
    public static final String CHROMECAST_TAG = "Chromecast";
    public static final String CHROMECAST_START = CHROMECAST_JS_OBJECT + ".start()";
    public static final String CHROMECAST_STOP = CHROMECAST_JS_OBJECT + ".stop()";
    /**
     * Ends with an assignment, so the serialized source is appended directly as the right-hand
     * side.
     */
    public static final String CHROMECAST_SET_SOURCE = CHROMECAST_JS_OBJECT + ".source = ";
    public static final String CHROMECAST_JOIN = CHROMECAST_JS_OBJECT + ".join()";
    public static final String CHROMECAST_LEAVE = CHROMECAST_JS_OBJECT + ".leave()";

    private final BaseJsEventDispatcher playerEventDispatcher;
    private final JavaScriptBridge javaScript;
    private final ChromecastClientBridge clientBridge;
    private final EventProcessor<CastStateChangeEvent> stateChangeProcessor;
    private final EventProcessor<CastErrorEvent> errorProcessor;

    /**
     * Updated only by the error processor; null until the first ERROR event arrives.
     */
    private CastError lastError;
    /**
     * Starts as UNAVAILABLE and changes only through STATECHANGE events, so it can lag behind a
     * command just sent.
     */
    private PlayerCastState lastPlayerCastState = PlayerCastState.UNAVAILABLE;
    /**
     * Guards against registering the processors twice and lets onDestroy remove them only if they
     * were added.
     */
    private boolean areProcessorsAttached = false;
    private ChromecastConnectionCallback chromecastConnectionCallback;

    public ChromecastImpl(JavaScriptBridge javaScript, BaseJsEventDispatcher playerEventDispatcher, Context context, CastStrategy castStrategy) {
        this.javaScript = javaScript;
        this.playerEventDispatcher = playerEventDispatcher;
        clientBridge = new ChromecastClientBridge(this, context, javaScript, castStrategy);
        // The two processors only copy event data into the cached fields read by getError,
        // getState and isCasting.
        errorProcessor = new EventProcessor<CastErrorEvent>() {
            @Override
            public void handle(CastErrorEvent event, JsonObjectWrapper data) {
                lastError = event.getError();
            }
        };
        stateChangeProcessor = new EventProcessor<CastStateChangeEvent>() {
            @Override
            public void handle(CastStateChangeEvent event, JsonObjectWrapper data) {
                lastPlayerCastState = event.getState();
            }
        };
        // Attached in the constructor, so cached state is tracked from creation until onDestroy.
        attachProcessors();
    }

    private void attachProcessors() {
        if (!areProcessorsAttached) {
            playerEventDispatcher.addEventProcessor(this, ChromecastEventTypes.ERROR, errorProcessor);
            playerEventDispatcher.addEventProcessor(this, ChromecastEventTypes.STATECHANGE, stateChangeProcessor);
            areProcessorsAttached = true;
        }
    }

    @Override
    public <T extends ChromecastEvent> void addEventListener(EventType<T> type, EventListener<? super T> listener) {
        // Listeners are stored by the player dispatcher against this object, so its JavaScript
        // reference scopes them to Chromecast events.
        playerEventDispatcher.addEventListener(this, type, listener);
    }

    public void exit() {
        clientBridge.exit();
    }

    public ChromecastConnectionCallback getChromecastConnectionCallback() {
        return chromecastConnectionCallback;
    }

    @Override
    public CastError getError() {
        return lastError;
    }

    @Override
    public String getJsRef() {
        return CHROMECAST_JS_OBJECT;
    }

    public BaseJsEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }

    @Override
    public String getReceiverName() {
        ChromecastSessionBridge currentSession = clientBridge.getCurrentSession();
        // Null when the client bridge has no current session.
        return currentSession != null ? currentSession.getReceiverName() : null;
    }

    @Override
    public PlayerCastState getState() {
        return lastPlayerCastState;
    }

    @Override
    public boolean isCasting() {
        // True only for CONNECTED; every other cached state counts as not casting.
        return lastPlayerCastState == PlayerCastState.CONNECTED;
    }

    @Override
    public void join() {
        javaScript.execute(CHROMECAST_JOIN);
    }

    @Override
    public void leave() {
        javaScript.execute(CHROMECAST_LEAVE);
    }

    public void onDestroy() {
        // The bridge is destroyed first, then processors detached; after this the cached state no
        // longer updates.
        clientBridge.destroy();
        if (areProcessorsAttached) {
            playerEventDispatcher.removeEventProcessor(this, ChromecastEventTypes.ERROR, errorProcessor);
            playerEventDispatcher.removeEventProcessor(this, ChromecastEventTypes.STATECHANGE, stateChangeProcessor);
            areProcessorsAttached = false;
        }
    }

    public void onPause() {
        clientBridge.onPause();
    }

    public void onResume() {
        clientBridge.onResume();
    }

    @Override
    public <T extends ChromecastEvent> void removeEventListener(EventType<T> type, EventListener<? super T> listener) {
        playerEventDispatcher.removeEventListener(this, type, listener);
    }

    @Override
    public void setConnectionCallback(ChromecastConnectionCallback callback) {
        // Only stored; exposed unchanged through getChromecastConnectionCallback.
        chromecastConnectionCallback = callback;
    }

    @Override
    public void setSource(SourceDescription sourceDescription) {
        // A null source becomes the JavaScript literal undefined; otherwise the description is
        // serialized to JSON, which is a valid JavaScript expression, e.g.
        // player.cast.chromecast.source = {...}.
        String sourceDescriptionJSON = sourceDescription == null ? "undefined" : GsonProvider.toJson(sourceDescription);
        javaScript.execute(CHROMECAST_SET_SOURCE + sourceDescriptionJSON);
    }

    @Override
    public void start() {
        javaScript.execute(CHROMECAST_START);
    }

    @Override
    public void stop() {
        javaScript.execute(CHROMECAST_STOP);
    }
}
