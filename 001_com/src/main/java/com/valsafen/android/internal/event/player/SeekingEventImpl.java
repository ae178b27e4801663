/*
 * Builds the event reporting the playback position while a seek is under way, either from a JSON
 * payload via FACTORY or from given values.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.api.event.player.SeekingEvent;
import com.valsafen.android.internal.util.DateParser;

import java.util.Date;

import org.json.JSONObject;

public class SeekingEventImpl extends AbstractPlayerEvent<SeekingEvent> implements SeekingEvent {
    private final double currentTime;

    /**
     * Only the JSON is read; the bridge, type and player arguments are ignored, so the type is
     * always SEEKING.
     */
    public static final PlayerEventFactory<SeekingEvent> FACTORY =
            (bridge, type, jsonObject, playerImpl) -> {
                Date date = DateParser.extractEventDate(jsonObject);
                // A missing or non-numeric "currentTime" gives 0 instead of throwing.
                double currentTime = jsonObject.optDouble("currentTime", 0);
                return new SeekingEventImpl(date, currentTime);
            };

    public SeekingEventImpl(Date date, double currentTime) {
        super(PlayerEventTypes.SEEKING, date);
        this.currentTime = currentTime;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }
}
