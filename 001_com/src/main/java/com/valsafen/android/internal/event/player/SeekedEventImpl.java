/*
 * Builds the event reporting the playback position after a seek has finished, either from a JSON
 * payload via FACTORY or from given values.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.api.event.player.SeekedEvent;
import com.valsafen.android.internal.util.DateParser;

import java.util.Date;

import org.json.JSONObject;

public class SeekedEventImpl extends AbstractPlayerEvent<SeekedEvent> implements SeekedEvent {
    private final double currentTime;

    /**
     * Only the JSON is read; the bridge, type and player arguments are ignored, so the type is
     * always SEEKED.
     */
    public static final PlayerEventFactory<SeekedEvent> FACTORY =
            (bridge, type, jsonObject, playerImpl) -> {
                Date date = DateParser.extractEventDate(jsonObject);
                // A missing or non-numeric "currentTime" gives 0, not an exception.
                double currentTime = jsonObject.optDouble("currentTime", 0);
                return new SeekedEventImpl(date, currentTime);
            };

    public SeekedEventImpl(Date date, double currentTime) {
        super(PlayerEventTypes.SEEKED, date);
        this.currentTime = currentTime;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }
}
