package com.valsafen.android.api.event.ads;

/**
 * The integration that serves an ad; the value is the page's integration name. AdFactory adds
 * the IMA fields for the constant at position 2, GOOGLE_IMA.
 */
public enum AdIntegrationKind {

    DEFAULT("valsafen"),
    SPOTX("spotx"),
    GOOGLE_IMA("google-ima");

    private final String kind;

    AdIntegrationKind(String kind) {
        this.kind = kind;
    }

    public String getKind() {
        return kind;
    }

    /**
     * Returns the kind with the given page name; an unknown or missing name gives DEFAULT.
     */
    public static AdIntegrationKind from(String kind) {
        for (AdIntegrationKind value : values()) {
            if (value.kind.equalsIgnoreCase(kind)) {
                return value;
            }
        }
        return DEFAULT;
    }
}
