package com.valsafen.android.api.source.verizonmedia;

import com.google.gson.annotations.SerializedName;

/**
 * The kind of Verizon Media asset a source plays.
 */
public enum VerizonMediaAssetType {

    @SerializedName("asset")
    ASSET("asset"),
    @SerializedName("channel")
    CHANNEL("channel"),
    @SerializedName("event")
    EVENT("event");

    private final String name;

    VerizonMediaAssetType(String name) {
        this.name = name;
    }

    /**
     * The name in the JSON that the player page reads.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the constant with the given JSON name (case ignored), or null for an unknown name.
     */
    public static VerizonMediaAssetType from(String name) {
        for (VerizonMediaAssetType value : values()) {
            if (value.name.equalsIgnoreCase(name)) {
                return value;
            }
        }
        return null;
    }
}
