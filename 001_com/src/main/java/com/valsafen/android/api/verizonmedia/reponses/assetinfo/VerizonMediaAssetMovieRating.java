package com.valsafen.android.api.verizonmedia.reponses.assetinfo;

public enum VerizonMediaAssetMovieRating {
    NOT_AVAILABLE;
}
