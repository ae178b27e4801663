/*
 * Reports a change of video size along with the playhead position. FACTORY reads the date through
 * DateParser, then "currentTime" as a double and "width" and "height" as ints through
 * JsonObjectWrapper. It builds the event with the fixed RESIZE type.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.api.event.player.ResizeEvent;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

import org.json.JSONObject;

public class ResizeEventImpl extends AbstractPlayerEvent<ResizeEvent> implements ResizeEvent {

    private final double currentTime;
    private final int width;
    private final int height;

    /**
     * Width comes before height. Both are ints, so swapping them compiles and silently transposes
     * the size: a 1920 by 1080 frame would read as 1080 wide and 1920 high.
     */
    public ResizeEventImpl(Date date, double currentTime, int width, int height) {
        super(PlayerEventTypes.RESIZE, date);
        this.currentTime = currentTime;
        this.width = width;
        this.height = height;
    }

    @Override
    public double getCurrentTime() {
        return this.currentTime;
    }

    /**
     * The getters are declared height before width, the reverse of the constructor order, and each
     * returns its own field.
     */
    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    public static final PlayerEventFactory<ResizeEvent> FACTORY = new PlayerEventFactory<ResizeEvent>() {
        @Override
        public ResizeEvent createEvent(JavaScriptBridge jsBridge, final JsEventType<ResizeEvent, PlayerImpl> type, final JSONObject json, PlayerImpl target) {
            JsonObjectWrapper jsonWrapper = new JsonObjectWrapper(json);
            Date date = DateParser.extractEventDate(json);
            double currentTime = jsonWrapper.getDouble("currentTime");
            int width = jsonWrapper.getInt("width");
            int height = jsonWrapper.getInt("height");
            return new ResizeEventImpl(date, currentTime, width, height);
        }
    };
}
