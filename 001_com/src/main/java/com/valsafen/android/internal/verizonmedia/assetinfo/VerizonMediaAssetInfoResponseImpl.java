package com.valsafen.android.internal.verizonmedia.assetinfo;

import com.valsafen.android.api.verizonmedia.reponses.VerizonMediaAssetInfoResponse;
import com.valsafen.android.api.verizonmedia.reponses.assetinfo.Boundary;
import com.valsafen.android.api.verizonmedia.reponses.assetinfo.ThumbnailResolution;
import com.valsafen.android.api.verizonmedia.reponses.assetinfo.VerizonMediaAssetMovieRating;
import com.valsafen.android.api.verizonmedia.reponses.assetinfo.VerizonMediaAssetTvRating;

import java.util.List;
import java.util.Map;

/**
 * The asset info of a Verizon Media asset (VerizonMediaAssetInfoDeserializer reads it).
 */
public class VerizonMediaAssetInfoResponseImpl implements VerizonMediaAssetInfoResponse {

    private final String asset;
    private final int audioOnly;
    private final List<Boundary> boundaryDetails;
    private final String desc;
    private final double duration;
    private final int error;
    private final String externalId;
    private final int isAd;
    private final int maxSlice;
    private final Map<String, String> meta;
    private final VerizonMediaAssetMovieRating movieRating;
    private final String owner;
    private final String posterUrl;
    private final List<Integer> rates;
    private final int ratingFlags;
    private final double sliceDur;
    private final String thumbPrefix;
    private final List<ThumbnailResolution> thumbs;
    private final VerizonMediaAssetTvRating tvRating;

    public VerizonMediaAssetInfoResponseImpl(String asset, int audioOnly, List<Boundary> boundaryDetails, String desc, double duration, int error, String externalId, int isAd, int maxSlice, Map<String, String> meta, VerizonMediaAssetMovieRating movieRating, String owner, String posterUrl, List<Integer> rates, int ratingFlags, double sliceDur, String thumbPrefix, List<ThumbnailResolution> thumbs, VerizonMediaAssetTvRating tvRating) {
        this.asset = asset;
        this.audioOnly = audioOnly;
        this.boundaryDetails = boundaryDetails;
        this.desc = desc;
        this.duration = duration;
        this.error = error;
        this.externalId = externalId;
        this.isAd = isAd;
        this.maxSlice = maxSlice;
        this.meta = meta;
        this.movieRating = movieRating;
        this.owner = owner;
        this.posterUrl = posterUrl;
        this.rates = rates;
        this.ratingFlags = ratingFlags;
        this.sliceDur = sliceDur;
        this.thumbPrefix = thumbPrefix;
        this.thumbs = thumbs;
        this.tvRating = tvRating;
    }

    @Override
    public String getAsset() {
        return asset;
    }

    @Override
    public int getAudioOnly() {
        return audioOnly;
    }

    @Override
    public List<Boundary> getBoundaryDetails() {
        return boundaryDetails;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public double getDuration() {
        return duration;
    }

    @Override
    public int getError() {
        return error;
    }

    @Override
    public String getExternalId() {
        return externalId;
    }

    @Override
    public int getIsAd() {
        return isAd;
    }

    @Override
    public int getMaxSlice() {
        return maxSlice;
    }

    @Override
    public Map<String, String> getMeta() {
        return meta;
    }

    @Override
    public VerizonMediaAssetMovieRating getMovieRating() {
        return movieRating;
    }

    @Override
    public String getOwner() {
        return owner;
    }

    @Override
    public String getPosterUrl() {
        return posterUrl;
    }

    @Override
    public List<Integer> getRates() {
        return rates;
    }

    @Override
    public int getRatingFlags() {
        return ratingFlags;
    }

    @Override
    public double getSliceDur() {
        return sliceDur;
    }

    @Override
    public String getThumbPrefix() {
        return thumbPrefix;
    }

    @Override
    public List<ThumbnailResolution> getThumbs() {
        return thumbs;
    }

    @Override
    public VerizonMediaAssetTvRating getTvRating() {
        return tvRating;
    }
}
