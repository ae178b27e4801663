/*
 * Carries a player error in two forms: the raw "error" string, and a ValsaFenException rebuilt
 * from the nested "errorObject". FACTORY reads both from the payload and takes the date through
 * DateParser. It passes all three to the constructor, and the event type is always
 * PlayerEventTypes.ERROR.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.error.ValsaFenException;
import com.valsafen.android.api.event.player.ErrorEvent;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.gson.GsonProvider;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

import org.json.JSONObject;

public class ErrorEventImpl extends AbstractPlayerEvent<ErrorEvent> implements ErrorEvent {

    /**
     * Structured error built by Gson. Its fields are only as complete as the keys present in
     * "errorObject", and unmatched fields keep Gson's defaults.
     */
    private final ValsaFenException error;
    /**
     * Raw text of the "error" key, as returned by the deprecated getError.
     */
    private final String errorString;

    // JavaScript processor function for player error events
    public static final String JS_PROCESSOR_FUNC = "valsafenEventProcessors.player_errorEvent_processor";

    public ErrorEventImpl(Date date, ValsaFenException error, String errorString) {
        super(PlayerEventTypes.ERROR, date);
        this.errorString = errorString;
        this.error = error;
    }

    @Override
    @Deprecated
    public String getError() {
        return this.errorString;
    }

    /**
     * Returns the object parsed from "errorObject"; getError returns the separate "error" text.
     */
    @Override
    public ValsaFenException getErrorObject() {
        return this.error;
    }

    public static final PlayerEventFactory<ErrorEvent> FACTORY = new PlayerEventFactory<ErrorEvent>() {
        @Override
        public ErrorEvent createEvent(JavaScriptBridge jsBridge, final JsEventType<ErrorEvent, PlayerImpl> type, final JSONObject json, PlayerImpl target) {
            JsonObjectWrapper jsonWrapper = new JsonObjectWrapper(json);
            String errorString = jsonWrapper.getString("error");
            // The nested "errorObject" is turned back into text and handed to GsonProvider. Its
            // keys are therefore mapped onto ValsaFenException by Gson's rules.
            ValsaFenException error = GsonProvider.fromJson(jsonWrapper.getJSONObject("errorObject").toString(), ValsaFenException.class);
            Date date = DateParser.extractEventDate(json);
            return new ErrorEventImpl(date, error, errorString);
        }
    };
}
