/*
 * Converts a JSON array of companion ads into CompanionAd objects, one for each element and in the
 * same order; AdFactory calls it for an ad's "companions" array. Text fields missing from the JSON
 * become empty strings through optString, and a missing height becomes 0.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.CompanionAd;
import com.valsafen.android.internal.util.json.JsonArrayWrapper;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class CompanionAdFactory {

    public static List<CompanionAd> createCompanions(JsonArrayWrapper companionArrayJson) {
        List<CompanionAd> companionAds = new ArrayList<>();
        for (int i = 0; i < companionArrayJson.length(); i++) {
            JSONObject companionObject = companionArrayJson.getJSONObject(i);
            // The wrapper is used only to read width through getInt, whereas height is read with
            // optInt and falls back to 0.
            JsonObjectWrapper companionJson = new JsonObjectWrapper(companionObject);
            CompanionAd companionAd = new CompanionAdImpl(companionObject.optString("adSlotId"),
                                                          companionObject.optString("altText"),
                                                          companionObject.optString("clickThrough"),
                                                          companionObject.optInt("height"),
                                                          companionObject.optString("resourceURI"),
                                                          companionJson.getInt("width"),
                                                          companionObject.optString("type"));
            companionAds.add(companionAd);
        }
        return companionAds;
    }
}
