package com.valsafen.android.api.verizonmedia.reponses;

import com.valsafen.android.api.verizonmedia.reponses.assetinfo.Boundary;
import com.valsafen.android.api.verizonmedia.reponses.assetinfo.ThumbnailResolution;
import com.valsafen.android.api.verizonmedia.reponses.assetinfo.VerizonMediaAssetMovieRating;
import com.valsafen.android.api.verizonmedia.reponses.assetinfo.VerizonMediaAssetTvRating;

import java.util.List;
import java.util.Map;

/**
 * The answer of the Verizon Media asset info request.
 */
public interface VerizonMediaAssetInfoResponse {

    String getAsset();

    int getAudioOnly();

    List<Boundary> getBoundaryDetails();

    String getDesc();

    double getDuration();

    int getError();

    String getExternalId();

    int getIsAd();

    int getMaxSlice();

    Map<String, String> getMeta();

    VerizonMediaAssetMovieRating getMovieRating();

    String getOwner();

    String getPosterUrl();

    List<Integer> getRates();

    int getRatingFlags();

    double getSliceDur();

    String getThumbPrefix();

    List<ThumbnailResolution> getThumbs();

    VerizonMediaAssetTvRating getTvRating();

}
