/*
 * Reports a switch of the player's presentation mode. FACTORY reads the "presentationMode" string
 * and maps it onto a PresentationMode constant by comparing it with each constant's getMode text.
 * It then builds the event with the date from DateParser and the type it was invoked with.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.PresentationModeChange;
import com.valsafen.android.api.player.PresentationMode;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

import org.json.JSONObject;

public class PresentationModeChangeImpl extends AbstractPlayerEvent<PresentationModeChange> implements PresentationModeChange {

    private final PresentationMode presentationMode;

    public PresentationModeChangeImpl(EventType<PresentationModeChange> type, Date date, PresentationMode presentationMode) {
        super(type, date);
        this.presentationMode = presentationMode;
    }

    @Override
    public PresentationMode getPresentationMode() {
        return this.presentationMode;
    }

    public static final PlayerEventFactory<PresentationModeChange> FACTORY = new PlayerEventFactory<PresentationModeChange>() {
        @Override
        public PresentationModeChange createEvent(JavaScriptBridge jsBridge, final JsEventType<PresentationModeChange, PlayerImpl> type, final JSONObject json, PlayerImpl target) {
            JsonObjectWrapper jsonWrapper = new JsonObjectWrapper(json);
            String presentationModeStr = jsonWrapper.getString("presentationMode");
            // INLINE is the fallback. If no constant matches, the event reports INLINE. This
            // includes a null string, because equalsIgnoreCase(null) is false.
            PresentationMode presentationMode = PresentationMode.INLINE;
            for (PresentationMode presMode: PresentationMode.values()) {
                // Case is ignored, so a payload value that differs from getMode only in letter
                // case still picks that constant. The first match in values() order wins.
                if (presMode.getMode().equalsIgnoreCase(presentationModeStr)) {
                    presentationMode = presMode;
                    break;
                }
            }
            return new PresentationModeChangeImpl(type, DateParser.extractEventDate(json), presentationMode);
        }
    };
}
