/*
 * Adds a certificate URL and a token to the widevine settings. The constructor fixes the
 * integration id to AZURE with no custom integration id. Both strings are stored without checks,
 * so either may be null.
 */
package com.valsafen.android.api.source.drm.preintegration;

import com.valsafen.android.api.source.drm.DRMIntegrationId;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;

/**
 * The DRM configuration of the Azure integration.
 */
public class AzureDRMConfiguration extends DRMPreIntegrationConfiguration {

    private final String certificateURL;
    private final String token;

    public AzureDRMConfiguration(KeySystemConfiguration widevine, String certificateURL, String token) {
        super(DRMIntegrationId.AZURE, null, widevine);
        this.certificateURL = certificateURL;
        this.token = token;
    }

    public String getCertificateURL() {
        return certificateURL;
    }

    public String getToken() {
        return token;
    }
}
