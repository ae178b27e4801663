/*
 * Holds one integration registration: the id and key system that the downward bridge writes into
 * its JavaScript registration script, plus the factory that builds integrations from a DRM
 * configuration.
 */
package com.valsafen.android.internal.contentprotection;

import com.valsafen.android.api.contentprotection.ContentProtectionIntegration;
import com.valsafen.android.api.contentprotection.ContentProtectionIntegrationFactory;
import com.valsafen.android.api.contentprotection.KeySystemId;
import com.valsafen.android.api.source.drm.DRMConfiguration;

public class ContentProtectionIntegrationInit {

    private final String integrationId;
    private final KeySystemId keySystem;
    private final ContentProtectionIntegrationFactory factory;

    public ContentProtectionIntegrationInit(String integrationId, KeySystemId keySystem, ContentProtectionIntegrationFactory factory) {
        this.integrationId = integrationId;
        this.keySystem = keySystem;
        this.factory = factory;
    }

    /**
     * Delegates to the factory on every call without caching, so each DRM configuration gets
     * whatever the factory returns.
     */
    public ContentProtectionIntegration buildContentProtectionIntegration(DRMConfiguration configuration) {
        return factory.build(configuration);
    }

    public String getIntegrationId() {
        return integrationId;
    }

    public KeySystemId getKeySystem() {
        return keySystem;
    }
}
