/*
 * Builds an AdBreak from its JSON form. The nested ads array is turned into Ad objects through
 * AdFactory, and the timing fields and integration kind are read directly.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.AdBreak;
import com.valsafen.android.api.event.ads.AdIntegrationKind;
import com.valsafen.android.internal.util.json.JsonArrayWrapper;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Factory to create an AdBreak from an AdBreak json object.
 */
public class AdBreakFactory {
    public static AdBreak createAdBreak(JsonObjectWrapper adBreakJson) {
        // A missing or non-array "ads" entry yields an empty list, not null.
        JSONArray adsArrayJson = adBreakJson.getInternalJSONObject().optJSONArray("ads");
        return new AdBreakImpl(adsArrayJson != null ? AdFactory.createAds(new JsonArrayWrapper(adsArrayJson)) : new ArrayList<>(),
                adBreakJson.getInt("maxDuration"),
                adBreakJson.getInternalJSONObject().optInt("maxRemainingDuration", -1),
                adBreakJson.getInt("timeOffset"),
                AdIntegrationKind.from(adBreakJson.getString("integration")));
    }
}
