package com.valsafen.android.api.source.drm.preintegration;

import com.valsafen.android.api.source.drm.DRMConfiguration;
import com.valsafen.android.api.source.drm.DRMIntegrationId;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;

/**
 * A DRM configuration for one of the built-in DRM integrations, or for a custom one registered
 * under customIntegrationId.
 */
public class DRMPreIntegrationConfiguration extends DRMConfiguration {

    private final DRMIntegrationId integration;
    private final String customIntegrationId;

    protected DRMPreIntegrationConfiguration(DRMIntegrationId integration, String customIntegrationId, KeySystemConfiguration widevine) {
        super(widevine);
        this.integration = integration;
        this.customIntegrationId = customIntegrationId;
    }

    public DRMIntegrationId getIntegration() {
        return integration;
    }

    public String getCustomIntegrationId() {
        return customIntegrationId;
    }
}
