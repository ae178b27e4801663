/*
 * Event carrying a preplay response whose concrete class is chosen from the response's type field,
 * created only through FACTORY. The factory pulls out the nested response object and maps its type
 * string to a VerizonMediaPreplayResponseType with from. GsonProvider then decodes the same JSON
 * into ImplA or ImplB depending on that constant. The decoded object, or null, is stored with the
 * date from the outer payload and exposed as the VerizonMediaPreplayBaseResponse interface.
 */
package com.valsafen.android.internal.event.verizonmedia;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaPreplayResponseEvent;
import com.valsafen.android.api.verizonmedia.reponses.VerizonMediaPreplayBaseResponse;
import com.valsafen.android.api.verizonmedia.reponses.VerizonMediaPreplayResponseType;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;
import com.valsafen.android.internal.util.gson.GsonProvider;
import com.valsafen.android.internal.verizonmedia.VerizonMediaEventFactory;
import com.valsafen.android.internal.verizonmedia.VerizonMediaImpl;
import com.valsafen.android.internal.verizonmedia.responses.VerizonMediaPreplayBaseResponseImpl;
import com.valsafen.android.internal.verizonmedia.responses.VerizonMediaPreplayResponseImplA;
import com.valsafen.android.internal.verizonmedia.responses.VerizonMediaPreplayResponseImplB;

import java.util.Date;

import org.json.JSONObject;

public class PreplayResponseEventImpl extends ResponseEventBase implements VerizonMediaPreplayResponseEvent {
    public final static VerizonMediaEventFactory<VerizonMediaPreplayResponseEvent> FACTORY = new com.valsafen.android.internal.verizonmedia.VerizonMediaEventFactory<VerizonMediaPreplayResponseEvent>() {
        @Override
        public VerizonMediaPreplayResponseEvent createEvent(JavaScriptBridge jsBridge, JsEventType<VerizonMediaPreplayResponseEvent, VerizonMediaImpl> eventType, JSONObject jsonData, VerizonMediaImpl verizonMedia) {
            JsonObjectWrapper wrapper = new JsonObjectWrapper(jsonData);
            JSONObject jsonResponse = wrapper.getJSONObject("response");

            // A second wrapper is built around the nested object because type sits inside
            // response, not at the top level of the event.
            VerizonMediaPreplayResponseType type = VerizonMediaPreplayResponseType.from(new JsonObjectWrapper(jsonResponse).getString("type"));

            // Starting at null means a null type from from, or a constant outside the two handled
            // cases, gives an event with no response instead of an exception.
            VerizonMediaPreplayBaseResponseImpl response = null;
            if (type != null) {
                // the response class depends on the position of the type in the enum
                switch (type.ordinal()) {
                    // Declaration order decides the class: the first enum constant decodes as
                    // ImplA and the second as ImplB. Reordering the constants swaps them, and a
                    // third constant leaves response null.
                    case 0: {
                        response = GsonProvider.fromJson(jsonResponse.toString(), VerizonMediaPreplayResponseImplA.class);
                        break;
                    }
                    case 1: {
                        response = GsonProvider.fromJson(jsonResponse.toString(), VerizonMediaPreplayResponseImplB.class);
                        break;
                    }
                }
            }

            return new PreplayResponseEventImpl(eventType, DateParser.extractEventDate(jsonData), response);
        }
    };

    private VerizonMediaPreplayBaseResponseImpl response;

    private PreplayResponseEventImpl(EventType<VerizonMediaPreplayResponseEvent> eventType, Date date, VerizonMediaPreplayBaseResponseImpl response) {
        super(eventType, date);
        this.response = response;
    }

    @Override
    public VerizonMediaPreplayBaseResponse getResponse() {
        return response;
    }
}
