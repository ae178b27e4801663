/*
 * Implements StereoChangeEvent for VR stereo changes reported from JavaScript, with instances made
 * only through the static FACTORY. The factory keeps just the event type and the date extracted
 * from the event data, so nothing else from the data reaches listeners. JS_PROCESSOR_FUNC holds
 * the script path of the processor tied to this event, and this class does not use it.
 */
package com.valsafen.android.internal.event.vr;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.vr.StereoChangeEvent;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.vr.PlayerVR;

import java.util.Date;

import org.json.JSONObject;

/**
 * Implementation of {@link StereoChangeEvent}.
 */
public class StereoChangeEventImpl extends VrEventImpl<StereoChangeEvent> implements StereoChangeEvent {

    /**
     * Private, so FACTORY is the only source of instances.
     */
    private StereoChangeEventImpl(EventType<StereoChangeEvent> type, Date date) {
        super(type, date);
    }

    public static final EventFactory<StereoChangeEvent, PlayerVR> FACTORY = new EventFactory<StereoChangeEvent, PlayerVR>() {
        @Override
        public StereoChangeEvent createEvent(JavaScriptBridge javascript, JsEventType<StereoChangeEvent, PlayerVR> jsEventType,
                                             JSONObject data, PlayerVR jsRefDispatcher) {
            // Only the event date is read; the bridge and the VR dispatcher arguments are unused.
            return new StereoChangeEventImpl(jsEventType, DateParser.extractEventDate(data));
        }
    };

    public static final String JS_PROCESSOR_FUNC = "valsafenEventProcessors.vr_StereoChangeEvent_processor";

}
