/*
 * Event carrying one ad break, which can only be created through the static FACTORY because the
 * constructor is private. The factory takes an already built VerizonMediaAdBreakImpl from its
 * caller and reads the event time from the JSON payload with DateParser.extractEventDate. It then
 * passes type and date up through VerizonMediaEventBase to BaseEvent. getAdBreak returns the
 * stored implementation as the public VerizonMediaAdBreak interface.
 */
package com.valsafen.android.internal.event.verizonmedia;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaAdBreakEvent;
import com.valsafen.android.api.verizonmedia.ads.VerizonMediaAdBreak;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.verizonmedia.AdBreakEventFactory;
import com.valsafen.android.internal.verizonmedia.VerizonMediaAdBreakImpl;

import java.util.Date;

import org.json.JSONObject;

public class AdBreakEventImpl extends VerizonMediaEventBase implements VerizonMediaAdBreakEvent {
    public final static AdBreakEventFactory<VerizonMediaAdBreakEvent> FACTORY = new AdBreakEventFactory<VerizonMediaAdBreakEvent>() {
        @Override
        public VerizonMediaAdBreakEvent createEvent(JavaScriptBridge jsBridge, JsEventType<VerizonMediaAdBreakEvent, VerizonMediaAdBreakImpl> eventType, JSONObject jsonData, VerizonMediaAdBreakImpl adBreak) {
            // jsBridge is not read here, and only the date is taken from jsonData; everything else
            // about the break comes from the adBreak argument.
            return new AdBreakEventImpl(eventType, DateParser.extractEventDate(jsonData), adBreak);
        }
    };

    private VerizonMediaAdBreakImpl adBreak;

    private AdBreakEventImpl(EventType<VerizonMediaAdBreakEvent> eventType, Date date, VerizonMediaAdBreakImpl adBreak) {
        super(eventType, date);
        this.adBreak = adBreak;
    }

    @Override
    public VerizonMediaAdBreak getAdBreak() {
        return adBreak;
    }
}
