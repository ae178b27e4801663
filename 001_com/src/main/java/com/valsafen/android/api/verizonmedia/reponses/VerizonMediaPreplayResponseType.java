package com.valsafen.android.api.verizonmedia.reponses;

/**
 * The kind of a Verizon Media preplay response: for a video on demand or a live stream.
 */
public enum VerizonMediaPreplayResponseType {
    VOD("vod"),
    LIVE("live");

    private final String type;

    VerizonMediaPreplayResponseType(String type) {
        this.type = type;
    }

    /**
     * The type of the given name, or null for none.
     */
    public static VerizonMediaPreplayResponseType from(String type) {
        for (VerizonMediaPreplayResponseType value : values()) {
            if (value.type.equals(type)) {
                return value;
            }
        }
        return null;
    }
}
