package com.valsafen.android.api.abr;

import com.google.gson.annotations.SerializedName;

/**
 * Which quality the player starts with.
 */
public enum AbrStrategyType {

    @SerializedName("performance")
    PERFORMANCE,
    @SerializedName("quality")
    QUALITY,
    @SerializedName("bandwidth")
    BANDWIDTH

}
