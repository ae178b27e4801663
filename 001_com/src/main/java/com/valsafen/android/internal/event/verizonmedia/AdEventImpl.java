/*
 * Event carrying one ad, which can only be built through the static FACTORY because the
 * constructor is private. The factory uses the ad object from its caller as it is and reads only
 * the event date from the JSON, through DateParser.extractEventDate. It hands type and date on to
 * VerizonMediaEventBase, and getAd returns the stored VerizonMediaAdImpl as the public
 * VerizonMediaAd interface. The bridge argument is not read.
 */
package com.valsafen.android.internal.event.verizonmedia;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaAdEvent;
import com.valsafen.android.api.verizonmedia.ads.VerizonMediaAd;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.verizonmedia.VerizonMediaAdEventFactory;
import com.valsafen.android.internal.verizonmedia.VerizonMediaAdImpl;

import java.util.Date;

import org.json.JSONObject;

public class AdEventImpl extends VerizonMediaEventBase implements VerizonMediaAdEvent {
    public final static VerizonMediaAdEventFactory<VerizonMediaAdEvent> FACTORY = new VerizonMediaAdEventFactory<VerizonMediaAdEvent>() {
        @Override
        public VerizonMediaAdEvent createEvent(JavaScriptBridge jsBridge, JsEventType<VerizonMediaAdEvent, VerizonMediaAdImpl> eventType, JSONObject jsonData, VerizonMediaAdImpl ad) {
            return new AdEventImpl(eventType, DateParser.extractEventDate(jsonData), ad);
        }
    };

    private VerizonMediaAdImpl ad;

    private AdEventImpl(EventType eventType, Date date, VerizonMediaAdImpl ad) {
        super(eventType, date);
        this.ad = ad;
    }

    @Override
    public VerizonMediaAd getAd() {
        return ad;
    }
}
