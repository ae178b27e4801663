/*
 * Event raised on an ad break list that carries a single ad break, created only through FACTORY
 * because the constructor is private. The factory does not look the break up in the list. Instead
 * it builds a new VerizonMediaAdBreakImpl from the whole event JSON, wired to the list's player
 * event dispatcher and the given bridge, and stores it with the date parsed from the same JSON.
 */
package com.valsafen.android.internal.event.verizonmedia;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaAdBreakListEvent;
import com.valsafen.android.api.verizonmedia.ads.VerizonMediaAdBreak;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.verizonmedia.VerizonMediaAdBreakFactory;
import com.valsafen.android.internal.verizonmedia.VerizonMediaAdBreakImpl;
import com.valsafen.android.internal.verizonmedia.VerizonMediaAdBreakListEventFactory;
import com.valsafen.android.internal.verizonmedia.VerizonMediaAdBreakListImpl;

import java.util.Date;

import org.json.JSONObject;

public class AdBreakListEventImpl extends VerizonMediaEventBase implements VerizonMediaAdBreakListEvent {
    public final static VerizonMediaAdBreakListEventFactory<VerizonMediaAdBreakListEvent> FACTORY = new VerizonMediaAdBreakListEventFactory<VerizonMediaAdBreakListEvent>() {
        @Override
        public VerizonMediaAdBreakListEvent createEvent(JavaScriptBridge jsBridge, JsEventType<VerizonMediaAdBreakListEvent, VerizonMediaAdBreakListImpl> eventType, JSONObject jsonData, VerizonMediaAdBreakListImpl adBreakList) {
            // The whole payload, turned back into a string, goes to the ad break factory, so the
            // break is built from the event object itself and not from a nested field. adBreakList
            // must not be null because its dispatcher is read.
            VerizonMediaAdBreakImpl adBreak = VerizonMediaAdBreakFactory.createVerizonMediaAdBreak(adBreakList.getPlayerEventDispatcher(), jsonData.toString(), jsBridge);

            return new AdBreakListEventImpl(eventType, DateParser.extractEventDate(jsonData), adBreak);
        }
    };

    private VerizonMediaAdBreakImpl adBreak;

    private AdBreakListEventImpl(EventType eventType, Date date, VerizonMediaAdBreakImpl adBreak) {
        super(eventType, date);
        this.adBreak = adBreak;
    }

    @Override
    public VerizonMediaAdBreak getAdBreak() {
        return adBreak;
    }
}
