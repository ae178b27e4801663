/*
 * Event raised on an ad list that finds the ad it concerns by matching the payload's uid against
 * the ads already in the list. FACTORY is the only entry point. It scans adList in index order,
 * keeps the first ad whose getUid equals the uid integer in the JSON, and builds the event with
 * that ad and the date from DateParser.extractEventDate, so getAd can return null.
 */
package com.valsafen.android.internal.event.verizonmedia;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaAdListEvent;
import com.valsafen.android.api.verizonmedia.ads.VerizonMediaAd;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;
import com.valsafen.android.internal.verizonmedia.VerizonMediaAdImpl;
import com.valsafen.android.internal.verizonmedia.VerizonMediaAdListEventFactory;
import com.valsafen.android.internal.verizonmedia.VerizonMediaAdListImpl;

import java.util.Date;

import org.json.JSONObject;

public class AdListEventImpl extends VerizonMediaEventBase implements VerizonMediaAdListEvent {
    public final static VerizonMediaAdListEventFactory<VerizonMediaAdListEvent> FACTORY = new VerizonMediaAdListEventFactory<VerizonMediaAdListEvent>() {
        @Override
        public VerizonMediaAdListEvent createEvent(JavaScriptBridge jsBridge, JsEventType<VerizonMediaAdListEvent, VerizonMediaAdListImpl> eventType, JSONObject jsonData, VerizonMediaAdListImpl adList) {
            JsonObjectWrapper wrapper = new JsonObjectWrapper(jsonData);

            // stays null when no ad in the list has the event's uid
            VerizonMediaAdImpl ad = null;
            for (int i = 0; i < adList.length(); i++) {
                // The cast assumes every item in the list is a VerizonMediaAdImpl; any other
                // implementation throws ClassCastException here.
                VerizonMediaAdImpl candidate = (VerizonMediaAdImpl) adList.getItem(i);

                // Example: with list uids 3, 7, 7 and an event uid of 7, the ad at index 1 is
                // chosen and the break stops the scan before index 2. An empty list skips the loop
                // entirely.
                if (candidate.getUid() == wrapper.getInt("uid")) {
                    ad = candidate;
                    break;
                }
            }

            return new AdListEventImpl(eventType, DateParser.extractEventDate(jsonData), ad);
        }
    };

    private VerizonMediaAdImpl verizonMediaAdImpl;

    private AdListEventImpl(EventType<VerizonMediaAdListEvent> eventType, Date date, VerizonMediaAdImpl ad) {
        super(eventType, date);
        this.verizonMediaAdImpl = ad;
    }

    @Override
    public VerizonMediaAd getAd() {
        return verizonMediaAdImpl;
    }
}
