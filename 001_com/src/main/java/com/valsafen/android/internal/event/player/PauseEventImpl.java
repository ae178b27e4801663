/*
 * Captures a pause along with the playhead position at that moment. FACTORY takes the date through
 * DateParser and reads "currentTime" straight from the JSONObject with a fallback. It then builds
 * the event with the fixed PAUSE type.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.player.PauseEvent;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

import org.json.JSONObject;

 public class PauseEventImpl extends AbstractPlayerEvent<PauseEvent> implements PauseEvent {

     private final double currentTime;

     public PauseEventImpl(Date date, double currentTime) {
         super(PlayerEventTypes.PAUSE, date);
         this.currentTime = currentTime;
     }

     @Override
     public double getCurrentTime() {
         return this.currentTime;
     }

     public static final PlayerEventFactory<PauseEvent> FACTORY = new PlayerEventFactory<PauseEvent>() {
         @Override
         public PauseEvent createEvent(JavaScriptBridge jsBridge, final JsEventType<PauseEvent, PlayerImpl> type, final JSONObject json, PlayerImpl target) {
             JsonObjectWrapper jsonWrapper = new JsonObjectWrapper(json);
             Date date = DateParser.extractEventDate(json);
             // With the 0d fallback, optDouble yields 0.0 when the key is absent or not numeric,
             // so such a pause reports position 0.0 and does not fail. A string such as "42.5" is
             // still parsed to 42.5.
             double currentTime = json.optDouble("currentTime", 0d);
             return new PauseEventImpl(date, currentTime);
         }
     };
 }
