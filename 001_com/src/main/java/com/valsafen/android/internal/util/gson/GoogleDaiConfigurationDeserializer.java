/*
 * Gson deserializer that chooses between the live and VOD Google DAI configuration classes from
 * the required "availabilityType" field. It parses with a plain Gson, so this deserializer is not
 * re-entered.
 */
package com.valsafen.android.internal.util.gson;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.valsafen.android.api.source.ssai.GoogleDaiConfiguration;
import com.valsafen.android.api.source.ssai.StreamType;
import com.valsafen.android.api.source.ssai.dai.GoogleDaiLiveConfiguration;
import com.valsafen.android.api.source.ssai.dai.GoogleDaiVodConfiguration;

import java.lang.reflect.Type;

class GoogleDaiConfigurationDeserializer implements JsonDeserializer<GoogleDaiConfiguration> {

    private static Gson gson = new Gson();

    @Override
    public GoogleDaiConfiguration deserialize(JsonElement jsonElement, Type type,
                                              JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {

        // Unlike the DRM deserializer there is no default class, so a missing field fails at once.
        if (!jsonElement.getAsJsonObject().has("availabilityType")) {
            throw new JsonParseException("AvailabilityType does not exist");
        }

        StreamType availabilityType = StreamType.from(jsonElement.getAsJsonObject().get
                ("availabilityType").getAsString());
        // A null result from StreamType.from is rejected, and so is any stream type besides LIVE
        // and VOD, at the default branch.
        if (availabilityType == null) {
            throw new JsonParseException("StreamType does not exist");
        }
        switch (availabilityType) {
            case LIVE:
                return gson.fromJson(jsonElement, GoogleDaiLiveConfiguration.class);
            case VOD:
                return gson.fromJson(jsonElement, GoogleDaiVodConfiguration.class);
            default:
                throw new JsonParseException("Deserializer NOT implemented");
        }
    }

}
