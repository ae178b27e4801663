package com.valsafen.android.internal.source;

/**
 * The "integration" of a typed source. The order of the constants is used by
 * TypedSourceDeserializer (0 standard, 1 Verizon Media, 2 MediaTailor).
 */
public enum SourceIntegration {
    STANDARD("standard"),
    VERIZON_MEDIA("verizon-media"),
    MEDIA_TAILOR("mediatailor");

    private final String integration;

    SourceIntegration(String integration) {
        this.integration = integration;
    }

    /**
     * The integration of the given name, or null for none.
     */
    public static SourceIntegration from(String integration) {
        for (SourceIntegration value : values()) {
            if (value.integration.equals(integration)) {
                return value;
            }
        }
        return null;
    }
}
