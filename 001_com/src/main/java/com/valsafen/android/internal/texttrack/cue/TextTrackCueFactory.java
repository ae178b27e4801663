/*
 * Builds the Java cue object for one cue's JSON and picks the class from the track type's ordinal.
 * One branch builds a TextCue with its TTML type, and another builds a date-range cue through
 * DateRangeCueParser. Every other case, including a date-range cue whose dates fail to parse, gets
 * a plain TextTrackCueImpl.
 */
package com.valsafen.android.internal.texttrack.cue;

import com.valsafen.android.api.player.track.texttrack.TextTrackType;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.subtitle.TtmlType;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.text.ParseException;

import org.json.JSONObject;

public class TextTrackCueFactory {
    private final static String TAG = "c";

    public static TextTrackCueImpl createTextTrackCue(final BaseJsEventDispatcher playerEventListener,
                                                      String jsLabel,
                                                      final JSONObject jsonObject,
                                                      TextTrackType trackType) {
        final JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(jsonObject);
        // Branches on the enum constant's declaration position, so reordering TextTrackType
        // constants changes which class each track type gets.
        switch (trackType.ordinal()) {
            case 2:
                return new TextCue(playerEventListener, jsLabel,
                        jsonObjectWrapper.getString("id"),
                        jsonObjectWrapper.getLong("uid"),
                        jsonObject.optDouble("startTime"),
                        jsonObject.optDouble("endTime"),
                        jsonObjectWrapper.createCopy(new String[]{"content"}),
                        TtmlType.from(jsonObject.optString("ttmlType")));
            case 8:
                try {
                    return DateRangeCueParser.createDateRangeCueFromJSONObject(playerEventListener, jsLabel,
                            jsonObjectWrapper, jsonObject);
                } catch (ParseException e) {
                    // falls back to a generic cue
                }
                break;
            default:
                break;
        }
        return new TextTrackCueImpl(playerEventListener, jsLabel,
                jsonObjectWrapper.getString("id"),
                jsonObjectWrapper.getLong("uid"),
                jsonObject.optDouble("startTime"),
                jsonObject.optDouble("endTime"),
                jsonObjectWrapper.createCopy(new String[]{"content"}));
    }

    /**
     * Builds a cue with no dispatcher and no JS reference, which the track uses as a lookup key:
     * TextTrackCueImpl equality ignores both, so the dummy matches a mirrored cue with the same
     * id, times and content.
     */
    public static TextTrackCue createTextTrackCueDummy(final JSONObject jsonObject) {
        return createTextTrackCue(null, null, jsonObject, TextTrackType.NONE);
    }
}
