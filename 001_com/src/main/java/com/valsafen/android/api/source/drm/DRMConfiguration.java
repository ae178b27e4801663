package com.valsafen.android.api.source.drm;

/**
 * The DRM settings of a source. DrmConfigurationDeserializer reads the concrete class back from
 * the "integration" name.
 */
public class DRMConfiguration {

    private final KeySystemConfiguration widevine;

    protected DRMConfiguration(KeySystemConfiguration widevine) {
        this.widevine = widevine;
    }

    public KeySystemConfiguration getWidevine() {
        return widevine;
    }
}
