/*
 * Implements the asset info response type with a constructor that accepts each field of the asset
 * info and discards it. An instance therefore holds no state, and two instances built from
 * different responses cannot be told apart by their contents.
 */
package com.valsafen.android.internal.verizonmedia.assetinfo;

import com.valsafen.android.api.verizonmedia.reponses.VerizonMediaAssetInfoResponse;
import com.valsafen.android.api.verizonmedia.reponses.assetinfo.Boundary;
import com.valsafen.android.api.verizonmedia.reponses.assetinfo.ThumbnailResolution;
import com.valsafen.android.api.verizonmedia.reponses.assetinfo.VerizonMediaAssetMovieRating;
import com.valsafen.android.api.verizonmedia.reponses.assetinfo.VerizonMediaAssetTvRating;

import java.util.List;
import java.util.Map;

/**
 * The asset info of a Verizon Media asset (VerizonMediaAssetInfoDeserializer reads it); nothing
 * reads its values, so none are kept.
 */
public class VerizonMediaAssetInfoResponseImpl implements VerizonMediaAssetInfoResponse {

    /**
     * The 19 parameters must be passed in this order. A null for any object parameter is accepted,
     * because no argument is dereferenced.
     */
    public VerizonMediaAssetInfoResponseImpl(String asset, int audioOnly, List<Boundary> boundaryDetails, String desc, double duration, int error, String externalId, int isAd, int maxSlice, Map<String, String> meta, VerizonMediaAssetMovieRating movieRating, String owner, String posterUrl, List<Integer> rates, int ratingFlags, double sliceDur, String thumbPrefix, List<ThumbnailResolution> thumbs, VerizonMediaAssetTvRating tvRating) {
    }
}
