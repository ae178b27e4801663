package com.valsafen.android.internal.track.quality.list;

import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.internal.track.quality.VideoQualityFactory;
import com.valsafen.android.internal.util.json.JsonArrayWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory class to create video Quality Lists
 */
public class VideoQualityListFactory {

    /**
     * jsonArray must not be null; a failure while reading an entry propagates.
     */
    public static QualityListImpl<VideoQuality> createQualityList(JSONArray jsonArray) {
        List<VideoQuality> qualityList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject qualityJson = new JsonArrayWrapper(jsonArray).getJSONObject(i);
            qualityList.add(VideoQualityFactory.createQuality(qualityJson));
        }
        return new QualityListImpl<>(qualityList);
    }

}
