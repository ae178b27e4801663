/*
 * Builds a QualityListImpl of audio qualities from a JSON array, passing each element to
 * AudioQualityFactory.createQuality.
 */
package com.valsafen.android.internal.track.quality.list;

import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.internal.track.quality.AudioQualityFactory;
import com.valsafen.android.internal.util.json.JsonArrayWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Factory class to create Quality Lists
 */
public class AudioQualityListFactory {

    public static QualityListImpl<AudioQuality> createQualityList(JSONArray jsonArray) {
        List<AudioQuality> qualityList = new ArrayList<>();
        // No exception is caught in this loop, so a failing element is not skipped as it is in
        // createOptionalQualities. A null array throws NullPointerException at length(), and an
        // empty array gives an empty list.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject qualityJson = new JsonArrayWrapper(jsonArray).getJSONObject(i);
            AudioQuality quality = AudioQualityFactory.createQuality(qualityJson);
            qualityList.add(quality);
        }
        return new QualityListImpl<>(qualityList);
    }

}
