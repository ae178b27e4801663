/*
 * Builds a VerizonMediaAssetInfoResponseImpl from an asset-info JSON object. The Gson element is
 * turned back into text and read through JsonObjectWrapper, whose org.json arrays and objects
 * drive the loops. Thumbnail and boundary entries are handed to GsonProvider to be parsed into
 * their concrete classes. A list entry that fails to read is skipped on its own, while the scalar
 * fields are read directly and the rating strings are matched to enum constants, falling back to
 * NOT_AVAILABLE.
 */
package com.valsafen.android.internal.util.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.valsafen.android.api.verizonmedia.reponses.VerizonMediaAssetInfoResponse;
import com.valsafen.android.api.verizonmedia.reponses.assetinfo.Boundary;
import com.valsafen.android.api.verizonmedia.reponses.assetinfo.ThumbnailResolution;
import com.valsafen.android.api.verizonmedia.reponses.assetinfo.VerizonMediaAssetMovieRating;
import com.valsafen.android.api.verizonmedia.reponses.assetinfo.VerizonMediaAssetTvRating;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;
import com.valsafen.android.internal.verizonmedia.assetinfo.C3Boundary;
import com.valsafen.android.internal.verizonmedia.assetinfo.C7Boundary;
import com.valsafen.android.internal.verizonmedia.assetinfo.HalftimeBoundary;
import com.valsafen.android.internal.verizonmedia.assetinfo.ThumbnailResolutionImpl;
import com.valsafen.android.internal.verizonmedia.assetinfo.VerizonMediaAssetInfoResponseImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerizonMediaAssetInfoDeserializer implements JsonDeserializer<VerizonMediaAssetInfoResponse> {

    private static final String TAG = "VRZAssetInfoSerializer";

    @Override
    public VerizonMediaAssetInfoResponse deserialize(JsonElement json,
                                                     Type typeOfT,
                                                     JsonDeserializationContext context)
            throws JsonParseException {

        String jsonContent = json.getAsJsonObject().toString();
        JsonObjectWrapper object = new JsonObjectWrapper(jsonContent);

        // A thumbs entry that is not a JSON object makes getJSONObject throw and is dropped, so
        // the list can be shorter than the array.
        final List<ThumbnailResolution> thumbs = new ArrayList<>();
        final JSONArray jsonArray = object.getJSONArray("thumbs");
        for (int i = 0; i < jsonArray.length(); ++i) {
            try {
                thumbs.add(GsonProvider.fromJson(jsonArray.getJSONObject(i).toString(), ThumbnailResolutionImpl.class));
            } catch (JSONException e) {
                //do nothing, we just skip the entry that is incorrect
            }
        }

        // Stays null when "boundary_details" is absent, but becomes an empty list when the key is
        // present with no usable entries, so callers can tell the two cases apart.
        List<Boundary> boundaryDetails = null;
        if (object.has("boundary_details")) {
            boundaryDetails = new ArrayList<>();
            final JSONArray boundaryDetailsJsonArray = object.getJSONArray("boundary_details");
            for (int i = 0; i < boundaryDetailsJsonArray.length(); ++i) {
                try {
                    JSONObject boundarySegmentObj = boundaryDetailsJsonArray.getJSONObject(i);
                    // Holds a char code for the boundary kind: '3', '7', 'h', or 'u' for none of
                    // them. The checks run in order, so an entry with both "c3" and "c7" keys
                    // becomes a C3Boundary.
                    int type = 'u';
                    try {
                        if (boundarySegmentObj.has("c3") && boundarySegmentObj.get("c3") != null) {
                            type = '3';
                        } else if (boundarySegmentObj.has("c7") && boundarySegmentObj.get("c7") != null) {
                            type = '7';
                        } else if (boundarySegmentObj.has("halftime") && boundarySegmentObj.get("halftime") != null) {
                            type = 'h';
                        }
                    } catch (JSONException e) {
                        // do nothing, just continue to note that the type is 'u'
                    }
                    // An entry left at 'u' falls to the default branch and is not added, so
                    // boundaryDetails holds only C3, C7 and halftime boundaries.
                    switch(type){
                        case '3':
                            boundaryDetails.add(GsonProvider.fromJson(boundarySegmentObj.toString(), C3Boundary.class));
                            break;
                        case '7':
                            boundaryDetails.add(GsonProvider.fromJson(boundarySegmentObj.toString(), C7Boundary.class));
                            break;
                        case 'h':
                            boundaryDetails.add(GsonProvider.fromJson(boundarySegmentObj.toString(), HalftimeBoundary.class));
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    //do nothing, we just skip the entry that is incorrect
                }
            }
        }

        // Values that getInt cannot turn into an int are dropped; for [1, "x", 3] the list becomes
        // [1, 3].
        final List<Integer> rates = new ArrayList<>();
        final JSONArray ratesJsonArray = object.getJSONArray("rates");
        for (int i = 0; i < ratesJsonArray.length(); ++i) {
            try {
                rates.add(ratesJsonArray.getInt(i));
            } catch (JSONException e) {
                //do nothing, we just skip the entry that is incorrect
            }
        }

        // Unlike the list entries, these reads have no per-field catch here, so what a missing key
        // yields depends on JsonObjectWrapper.
        final String asset = object.getString("asset");
        final int audioOnly = object.getInt("audio_only");
        final String desc = object.getString("desc");
        final double duration = object.getDouble("duration");
        final int error = object.getInt("error");
        final String externalId = object.getString("external_id");
        final int isAd = object.getInt("is_ad");
        final int maxSlice = object.getInt("max_slice");
        // meta is reserialized and parsed through GsonProvider's default builder as an untyped
        // HashMap.
        final Map<String, String> meta = GsonProvider.fromJson(object.get("meta").toString(), HashMap.class);
        final String movieRating = object.getString("movie_rating");
        // Linear search over the enum by getRating(). The first equal string wins, and a string
        // that matches no constant leaves NOT_AVAILABLE.
        VerizonMediaAssetMovieRating vrzMovieRating = VerizonMediaAssetMovieRating.NOT_AVAILABLE;
        for (VerizonMediaAssetMovieRating rating : VerizonMediaAssetMovieRating.values()) {
            if (rating.getRating().equals(movieRating)) {
                vrzMovieRating = rating;
                break;
            }
        }
        final String owner = object.getString("owner");
        final String posterUrl = object.getString("poster_url");
        final int ratingFlags = object.getInt("rating_flags");
        final double sliceDur = object.getDouble("slice_dur");
        final String thumbPrefix = object.getString("thumb_prefix");
        final String tvRating = object.getString("tv_rating");
        // Same lookup for the TV rating, also defaulting to NOT_AVAILABLE.
        VerizonMediaAssetTvRating vrzTvRating = VerizonMediaAssetTvRating.NOT_AVAILABLE;
        for (VerizonMediaAssetTvRating rating : VerizonMediaAssetTvRating.values()) {
            if (rating.getRating().equals(tvRating)) {
                vrzTvRating = rating;
                break;
            }
        }

        // The arguments are positional and several neighbours share a type (ints, doubles,
        // strings), so a swapped pair would still compile; keep this order in step with the
        // constructor.
        return new VerizonMediaAssetInfoResponseImpl(
                asset,
                audioOnly,
                boundaryDetails,
                desc,
                duration,
                error,
                externalId,
                isAd,
                maxSlice,
                meta,
                vrzMovieRating,
                owner,
                posterUrl,
                rates,
                ratingFlags,
                sliceDur,
                thumbPrefix,
                thumbs,
                vrzTvRating
        );
    }
}
