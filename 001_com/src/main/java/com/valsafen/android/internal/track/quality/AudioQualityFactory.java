/*
 * Turns JSON quality descriptions into AudioQualityImpl objects, either one at a time or as a
 * QualityListImpl built from a single object or from an array.
 */
package com.valsafen.android.internal.track.quality;

import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.internal.track.quality.list.QualityListImpl;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Factory class to create AudioQuality objects
 */
public class AudioQualityFactory {

    /**
     * A non-null single object wins over the array, so passing both yields a one-element list, and
     * null is returned only when both are null. The singleton list is fixed-size, so add or remove
     * on that result throws UnsupportedOperationException.
     */
    public static QualityListImpl<AudioQuality> createOptionalQualities(JSONObject qualityList, JSONArray qualities) {
        if (qualityList != null) {
            return new QualityListImpl<>(Collections.singletonList(createQuality(qualityList)));
        } else if (qualities != null) {
            List<AudioQuality> list = new ArrayList<>();
            for (int i = 0; i < qualities.length(); ++i) {
                // getJSONObject throws JSONException for an element that is not an object, and
                // such entries are dropped, so an array of object, string, object gives two
                // qualities.
                try {
                    list.add(createQuality(qualities.getJSONObject(i)));
                } catch (JSONException exception) {
                    // ignore
                }
            }
            return new QualityListImpl<>(list);
        } else {
            return null;
        }
    }


    public static AudioQuality createOptionalQuality(JSONObject quality) {
        return quality == null ? null : createQuality(quality);
    }

    public static AudioQuality createQuality(JSONObject quality) {
        JsonObjectWrapper qualityWrapper = new JsonObjectWrapper(quality);
        // Missing numeric fields default to 0 through the opt accessors, while id and uid are read
        // through JsonObjectWrapper instead.
        return new AudioQualityImpl(
                quality.optLong("bandwidth"),
                quality.optString("codecs"),
                qualityWrapper.getString("id"),
                qualityWrapper.getInt("uid"),
                quality.optString("name"),
                quality.optLong("audioSamplingRate"));
    }
}
