package com.valsafen.android.api.contentprotection;

import com.valsafen.android.api.source.drm.DRMConfiguration;

/**
 * Builds a content protection integration for a source's DRM configuration.
 */
public interface ContentProtectionIntegrationFactory {

    ContentProtectionIntegration build(DRMConfiguration configuration);

}
