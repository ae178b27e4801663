package com.valsafen.android.api.event.ads;

/**
 * The integration that serves an ad; the value is the page's integration name.
 */
public enum AdIntegrationKind {

    DEFAULT("valsafen"),
    GOOGLE_IMA("google-ima"),
    SPOTX("spotx");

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
