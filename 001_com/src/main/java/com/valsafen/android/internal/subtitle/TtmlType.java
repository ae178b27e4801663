/*
 * Maps TTML type strings to constants: from compares each constant's string exactly and returns
 * UNKOWN when none match, null input included, since equals on null is false.
 */
package com.valsafen.android.internal.subtitle;

public enum TtmlType {
    UNKOWN("unknown"), IMAGE("ttml_image"), TEXT("ttml_text");

    private final String type;

    TtmlType(String type) {
        this.type = type;
    }

    public static TtmlType from(String type) {
        for (TtmlType ft : values()) {
            if (ft.getType().equals(type)) {
                return ft;
            }
        }
        return UNKOWN;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "TtmlType{" + "type='" + type + '\'' + '}';
    }
}
