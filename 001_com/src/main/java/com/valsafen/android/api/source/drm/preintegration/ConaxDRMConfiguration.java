/*
 * Pairs the widevine key system settings with the token this integration needs. The constructor
 * fixes the integration id to CONAX and leaves the custom integration id null.
 */
package com.valsafen.android.api.source.drm.preintegration;

import com.valsafen.android.api.source.drm.DRMIntegrationId;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;

/**
 * The DRM configuration of the Conax integration.
 */
public class ConaxDRMConfiguration extends DRMPreIntegrationConfiguration {

    private final String token;

    public ConaxDRMConfiguration(KeySystemConfiguration widevine, String token) {
        super(DRMIntegrationId.CONAX, null, widevine);
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
