/*
 * Turns ad JSON from the JavaScript player into typed Ad objects in up to three layers. AdBuilder
 * builds the common fields, LinearAdBuilder or NonLinearAdBuilder wraps them according to the
 * "type" string, and GoogleImaAdBuilder adds ad-server metadata for one integration kind.
 * createAds and AdBreakFactory both call createAd for each element, so ad breaks and their ads are
 * built through each other recursively.
 */
package com.valsafen.android.internal.ads;

import androidx.annotation.Nullable;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.ads.UniversalAdId;
import com.valsafen.android.api.event.ads.AdIntegrationKind;
import com.valsafen.android.internal.util.json.JsonArrayWrapper;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Factory to create an Ad from an Ad json object.
 */
public class AdFactory {

    @Nullable
    public static Ad createAd(@Nullable JSONObject adObject) {
        // A null JSON object gives a null ad.
        if (adObject == null) {
            return null;
        }

        JsonObjectWrapper adJson = new JsonObjectWrapper(adObject);

        String type = adObject.optString("type");
        if (type == null) {
            return null;
        }

        // Read before building, because the builder and the later integration check both need it.
        AdIntegrationKind integration = AdIntegrationKind.from(adJson.getString("integration"));

        JSONObject adBreakObject = adObject.optJSONObject("adBreak");
        // The common ad carries its ad break, and that break's own ads are built again through
        // createAds, so nested JSON is parsed recursively.
        Ad result = AdBuilder.newAdBuilder(integration, type)
                .adBreak(adBreakObject == null ? null : AdBreakFactory.createAdBreak(new JsonObjectWrapper(adBreakObject)))
                .companionAds(CompanionAdFactory.createCompanions(new JsonArrayWrapper(adJson.getJSONArray("companions"))))
                .id(adObject.optString("id"))
                .skipOffset(adObject.optInt("skipOffset"))
                .build();

        // Stays null for any type other than "linear" or "nonlinear", so such ads come back as
        // null rather than as the plain common ad.
        Ad parsedAdType = null;
        if ("linear".equals(type)) {
            parsedAdType = LinearAdBuilder.newAdBuilder(result)
                    .duration(adObject.optInt("duration"))
                    .mediaFiles(MediaFileFactory.createMediaFiles(new JsonArrayWrapper(adJson.getJSONArray("mediaFiles"))))
                    .build();
        }
        if ("nonlinear".equals(type)) {
            parsedAdType = NonLinearAdBuilder.newAdBuilder(result)
                    .clickThrough(adObject.optString("clickThrough"))
                    .resourceURI(adObject.optString("resourceURI"))
                    .build();
        }

        // The extra layer is added only when a typed ad exists and the integration kind's enum
        // ordinal is 2. This test depends on the declaration order of AdIntegrationKind, so
        // reordering that enum changes which ads get it.
        if (parsedAdType != null && integration.ordinal() == 2) {
            parsedAdType = GoogleImaAdBuilder.newAdBuilder(parsedAdType)
                    .setAdSystem(adObject.optString("adSystem", null))
                    .setCreativeId(adObject.optString("creativeId", null))
                    .setWrapperAdIds(toStringList(adObject.optJSONArray("wrapperAdIds")))
                    .setWrapperAdSystems(toStringList(adObject.optJSONArray("wrapperAdSystems")))
                    .setWrapperCreativeIds(toStringList(adObject.optJSONArray("wrapperCreativeIds")))
                    .setVastMediaBitrate(adObject.optInt("bitrate", 0))
                    .setUniversalAdIds(createUniversalAdIds(new JsonArrayWrapper(adObject.optJSONArray("universalAdIds"))))
                    .build();
        }

        return parsedAdType;
    }

    @Nullable
    private static ArrayList<String> toStringList(JSONArray jsonArray) {
        if (jsonArray != null) {
            ArrayList<String> list = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.optString(i));
            }
            return list;
        }
        return null;
    }

    /**
     * Produces one entry per element, and an entry is null wherever createAd returns null.
     */
    public static List<Ad> createAds(JsonArrayWrapper jsonArray) {
        List<Ad> ads = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            ads.add(createAd(jsonArray.getJSONObject(i)));
        }
        return ads;
    }

    public static List<UniversalAdId> createUniversalAdIds(JsonArrayWrapper jsonArray) {
        List<UniversalAdId> universalAdIds = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject universalIdObject = jsonArray.getJSONObject(i);
            // A missing registry or value becomes an empty string through optString.
            universalAdIds.add(new UniversalAdIdImpl(
                    universalIdObject.optString("adIdRegistry"),
                    universalIdObject.optString("adIdValue")
            ));
        }
        return universalAdIds;
    }
}
