/*
 * Builds the player destroy event, which carries only a type and a timestamp. FACTORY is the only
 * way to get an instance, because the constructor is private.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.DestroyEvent;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.JavaScriptBridge;

import java.util.Date;

import org.json.JSONObject;

public class DestroyEventImpl extends AbstractPlayerEvent<DestroyEvent> implements DestroyEvent {

    private DestroyEventImpl(EventType<DestroyEvent> type, Date date) {
        super(type, date);
    }

    public static final PlayerEventFactory<DestroyEvent> FACTORY = new PlayerEventFactory<DestroyEvent>() {
        @Override
        public DestroyEvent createEvent(JavaScriptBridge jsBridge, final JsEventType<DestroyEvent, PlayerImpl> type, final JSONObject json, PlayerImpl target) {
            // The timestamp is the device clock at the moment the factory runs. The json argument
            // is never read, so none of its keys affect the event.
            Date date = new Date();
            return new DestroyEventImpl(type, date);
        }
    };
}
