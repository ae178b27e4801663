package com.valsafen.android.internal.event.ads;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.ads.Ads;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.ads.AdEndEvent;
import com.valsafen.android.internal.ads.AdFactory;
import com.valsafen.android.internal.event.BaseEvent;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;

import java.util.Date;

import org.json.JSONObject;

/**
 * Raised when the page reports that an ad ends. The ad comes from the payload's "ad" object; one that AdFactory cannot read
 * (missing, or neither linear nor nonlinear) leaves it null.
 */
public class AdEndEventImpl extends BaseEvent<AdEndEvent> implements AdEndEvent {

    public static final EventFactory<AdEndEvent, Ads> FACTORY = new EventFactory<AdEndEvent, Ads>() {
        @Override
        public AdEndEvent createEvent(JavaScriptBridge bridge, JsEventType<AdEndEvent, Ads> type, JSONObject json, Ads source) {
            return new AdEndEventImpl(type, DateParser.extractEventDate(json), AdFactory.createAd(json.optJSONObject("ad")));
        }
    };

    private final Ad ad;

    private AdEndEventImpl(EventType<AdEndEvent> type, Date date, Ad ad) {
        super(type, date);
        this.ad = ad;
    }

    @Override
    public Ad getAd() {
        return ad;
    }
}
