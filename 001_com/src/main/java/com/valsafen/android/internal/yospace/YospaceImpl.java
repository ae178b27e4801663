/*
 * Exposes the Yospace ad-session features of a player: new sources and session control go to a
 * YospaceController. When onSessionInitDone is called, a SESSIONCHANGED event is sent to the
 * listeners registered here. Those listeners live in a plain map on this object, not in the
 * player's JavaScript dispatcher, so registering one adds no JavaScript hook. Its JavaScript
 * reference is the fixed path player.yospace.
 */
package com.valsafen.android.internal.yospace;

import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.yospace.SessionChangedEvent;
import com.valsafen.android.api.event.yospace.YospaceEvent;
import com.valsafen.android.api.event.yospace.YospaceEventTypes;
import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.yospace.Yospace;
import com.valsafen.android.internal.ads.yospace.YospaceController;
import com.valsafen.android.internal.playback.state.SessionInitListener;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.JsReferenceDispatcher;
import com.valsafen.android.internal.event.yospace.SessionChangedEventImpl;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.player.SourceInterceptor;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.yospace.android.hls.analytic.Session;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YospaceImpl implements Yospace,
        JsReferenceDispatcher<YospaceEvent>,
        SourceInterceptor,
        SessionInitListener {

    private static final String PLAYER_YOSPACE_JS = "player.yospace";

    private final BaseJsEventDispatcher playerEventDispatcher;
    private final JavaScriptBridge javaScript;
    /**
     * Lists are created on first add and kept when they become empty; duplicates are kept, and
     * removal drops the first match.
     */
    private final Map<EventType, ArrayList<EventListener>> listeners = new HashMap<>();

    private final YospaceController yoSpaceController;

    public YospaceImpl(PlayerImpl hostPlayer, JavaScriptBridge javaScript) {
        this.playerEventDispatcher = hostPlayer.getPlayerEventDispatcher();
        this.javaScript = javaScript;
        yoSpaceController = new YospaceController(hostPlayer, javaScript, this);
    }

    @Override
    public String getJsRef() {
        return PLAYER_YOSPACE_JS;
    }

    public BaseJsEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }

    @Override
    public <T extends YospaceEvent> void addEventListener(EventType<T> type, EventListener<? super T> listener) {
        if (listeners.get(type) == null) {
            listeners.put(type, new ArrayList<>());
        }

        listeners.get(type).add(listener);
    }

    @Override
    public <T extends YospaceEvent> void removeEventListener(EventType<T> type, EventListener<? super T> listener) {
        List<EventListener> listeners = this.listeners.get(type);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }


    @Override
    public Session getActiveSession() {
        return yoSpaceController.getSession();
    }

    @Override
    public void handleNewSource(SourceDescription source, RequestCallback<SourceDescription> requestCallback) {
        yoSpaceController.handleNewSource(source, requestCallback);
    }


    public void destroySession() {
        yoSpaceController.destroySession();
    }

    @Override
    public void onSessionInitDone(Session.State state) {
        // The size check matters because a list stays in the map after its last listener is
        // removed.
        final ArrayList<EventListener> list = listeners.get(YospaceEventTypes.SESSIONCHANGED);
        if (list != null && list.size() > 0) {
            // Only a date is put in the payload; if that put fails, the exception is ignored and
            // the event is built from an empty object.
            JSONObject event = new JSONObject();
            try {
                event.put("date", DateParser.createDateString(new Date()));
            } catch (JSONException ignore) {
            }
            // Built directly with the factory, with null for the bridge and the dispatcher,
            // because the event is made here in Java rather than received from JavaScript.
            SessionChangedEvent chEvent = (SessionChangedEvent) SessionChangedEventImpl.FACTORY.createEvent(null, (JsEventType) YospaceEventTypes.SESSIONCHANGED, event, null);
            // Listeners run synchronously on the caller's thread, in the order they were added,
            // over the stored list itself rather than a copy.
            for (EventListener list_el : list)
                list_el.handleEvent(chEvent);
        }
    }
}
