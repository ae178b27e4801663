/*
 * Stand-in for the AltaVex SDK's com.altavex.qubit.ep.ContentMetadata (the SDK is not served by any
 * registry): the content's metadata, given to the analytics session as JSON.
 */
package com.altavex.qubit.ep;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentMetadata {
    public String videoId;
    public String seriesTitle;
    public String season;
    public String genre;
    public String episodeNumber;
    public String drmProtection;
    public String contentType;
    public String assetName;
    public String assetId;

    public JSONObject getJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("videoId", videoId);
            json.putOpt("seriesTitle", seriesTitle);
            json.putOpt("season", season);
            json.putOpt("genre", genre);
            json.putOpt("episodeNumber", episodeNumber);
            json.putOpt("drmProtection", drmProtection);
            json.putOpt("contentType", contentType);
            json.putOpt("assetName", assetName);
            json.putOpt("assetId", assetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
