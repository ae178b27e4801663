/*
 * Event carrying an asset info response decoded from the event JSON, created only through FACTORY.
 * The factory pulls out the nested response object, turns it back into JSON text and lets
 * GsonProvider map it onto VerizonMediaAssetInfoResponseImpl, while the event date comes from the
 * outer payload. The result is held as the implementation class and returned as the public
 * VerizonMediaAssetInfoResponse interface. ResponseEventBase and VerizonMediaEventBase pass type
 * and date on to BaseEvent.
 */
package com.valsafen.android.internal.event.verizonmedia;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaAssetInfoResponseEvent;
import com.valsafen.android.api.verizonmedia.reponses.VerizonMediaAssetInfoResponse;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;
import com.valsafen.android.internal.util.gson.GsonProvider;
import com.valsafen.android.internal.verizonmedia.VerizonMediaEventFactory;
import com.valsafen.android.internal.verizonmedia.VerizonMediaImpl;
import com.valsafen.android.internal.verizonmedia.assetinfo.VerizonMediaAssetInfoResponseImpl;

import java.util.Date;

import org.json.JSONObject;

public class AssetInfoResponseEventImpl extends ResponseEventBase implements VerizonMediaAssetInfoResponseEvent {
    public final static VerizonMediaEventFactory<VerizonMediaAssetInfoResponseEvent> FACTORY = new VerizonMediaEventFactory<VerizonMediaAssetInfoResponseEvent>() {
        @Override
        public VerizonMediaAssetInfoResponseEvent createEvent(JavaScriptBridge jsBridge, JsEventType<VerizonMediaAssetInfoResponseEvent, VerizonMediaImpl> eventType, JSONObject jsonData, VerizonMediaImpl verizonMedia) {
            JsonObjectWrapper wrapper = new JsonObjectWrapper(jsonData);
            // Only the response field is mapped, so other keys in the payload apart from the date
            // are not read. The round trip through a string lets Gson work from text instead of
            // from org.json objects.
            VerizonMediaAssetInfoResponseImpl response = GsonProvider.fromJson(wrapper.getJSONObject("response").toString(),VerizonMediaAssetInfoResponseImpl.class);
            return new AssetInfoResponseEventImpl(eventType, DateParser.extractEventDate(jsonData), response);
        }
    };

    private VerizonMediaAssetInfoResponseImpl response;

    private AssetInfoResponseEventImpl(EventType<VerizonMediaAssetInfoResponseEvent> eventType, Date date, VerizonMediaAssetInfoResponseImpl response) {
        super(eventType, date);
        this.response = response;
    }

    @Override
    public VerizonMediaAssetInfoResponse getResponse() {
        return response;
    }
}
