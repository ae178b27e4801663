package com.valsafen.android.api.verizonmedia.reponses.assetinfo;

public enum VerizonMediaAssetTvRating {
    NOT_AVAILABLE;
}
