package com.valsafen.android.internal.verizonmedia.assetinfo;

import com.google.gson.annotations.SerializedName;
import com.valsafen.android.api.verizonmedia.reponses.assetinfo.ThumbnailResolution;

/**
 * One thumbnail size of an asset (read with Gson).
 */
public class ThumbnailResolutionImpl implements ThumbnailResolution {

    private String prefix;
    private int width;
    private int height;
    @SerializedName("bw")
    private int bandwidth;

    @Override
    public String getPrefix() {
        return prefix;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getBandwidth() {
        return bandwidth;
    }
}
