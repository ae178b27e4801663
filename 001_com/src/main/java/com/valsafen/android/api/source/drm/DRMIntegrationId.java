package com.valsafen.android.api.source.drm;

import com.google.gson.annotations.SerializedName;

/**
 * The DRM pre-integration of a DRM configuration. DrmCallbackFactory relies on the order of the constants.
 */
public enum DRMIntegrationId {

    @SerializedName("titanium")
    TITANIUM("titanium"),
    @SerializedName("vudrm")
    VUDRM("vudrm"),
    @SerializedName("keyos")
    KEYOS("keyos"),
    @SerializedName("conax")
    CONAX("conax"),
    @SerializedName("drmtoday")
    DRMTODAY("drmtoday"),
    @SerializedName("irdeto")
    IRDETO("irdeto"),
    @SerializedName("xstream")
    XSTREAM("xstream"),
    @SerializedName("axinom")
    AXINOM("axinom"),
    @SerializedName("azure")
    AZURE("azure"),
    @SerializedName("custom")
    CUSTOM("custom");

    private final String name;

    DRMIntegrationId(String name) {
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
    public static DRMIntegrationId from(String name) {
        for (DRMIntegrationId value : values()) {
            if (value.name.equalsIgnoreCase(name)) {
                return value;
            }
        }
        return null;
    }
}
