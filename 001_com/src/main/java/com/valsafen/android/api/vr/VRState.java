package com.valsafen.android.api.vr;

import com.google.gson.annotations.SerializedName;

/**
 * Whether VR is available for the source, or presenting; Gson reads it from the page's state name.
 */
public enum VRState {

    @SerializedName("unavailable")
    UNAVAILABLE,
    @SerializedName("available")
    AVAILABLE,
    @SerializedName("presenting")
    PRESENTING

}
