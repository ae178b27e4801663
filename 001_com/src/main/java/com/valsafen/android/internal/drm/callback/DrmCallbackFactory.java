/*
 * Picks the MediaDrmCallback for a pre-integration configuration. Registered custom
 * content-protection integrations are checked first, and one whose id matches the configuration's
 * custom id and whose key system is Widevine wins. Otherwise the built-in integration's ordinal
 * selects a vendor callback, and any other ordinal falls back to a plain Widevine callback.
 */
package com.valsafen.android.internal.drm.callback;

import com.valsafen.android.api.contentprotection.KeySystemId;
import com.valsafen.android.api.source.drm.preintegration.DRMPreIntegrationConfiguration;
import com.valsafen.android.internal.contentprotection.ContentProtectionDrmCallback;
import com.valsafen.android.internal.contentprotection.ContentProtectionIntegrationInit;
import com.valsafen.android.internal.contentprotection2.DefaultContentProtectionRegistry;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

public class DrmCallbackFactory {

  public static MediaDrmCallback createMediaDrmCallback(
    DRMPreIntegrationConfiguration drmConfig,
    final String licenseToken,
    DefaultContentProtectionRegistry drmManager
  ) {
    for (ContentProtectionIntegrationInit integration : drmManager.getContentProtectionIntegrationInits()) {
      // The first matching registration is returned, so later registrations with the same id and
      // the Widevine key system are never reached.
      if (integration.getIntegrationId().equals(drmConfig.getCustomIntegrationId())
        && integration.getKeySystem().equals(KeySystemId.WIDEVINE)) {
        return new ContentProtectionDrmCallback(integration.buildContentProtectionIntegration(drmConfig));
      }
    }
    // Built-in integrations, selected by the ordinal of the integration id
    switch (drmConfig.getIntegration().ordinal()) {
      case 0:
        return TitaniumDrmCallback.createTitaniumWidevineDrmCallback(drmConfig);
      case 4:
        return CastlabsDrmCallback.createCastlabsWidevineDrmCallback(drmConfig);
      case 5:
        return IrdetoDrmCallback.createIrdetoWidevineDrmCallback(drmConfig);
      case 6:
        return XstreamDrmCallback.createXstreamWidevineDrmCallback(drmConfig);
      case 7:
        return AxinomDrmCallback.createAxinomWidevineDrmCallback(drmConfig);
      case 8:
        return AzureDrmCallback.createAzureWidevineDrmCallback(drmConfig);
      default:
        // The fallback needs Widevine settings and also receives licenseToken, which none of the
        // vendor branches above use.
        if (drmConfig.getWidevine() == null) {
          throw new IllegalArgumentException("Only Widevine DRM is supported!");
        }
        return WidevineDrmCallback.createWidevineDrmCallback(drmConfig.getWidevine(), licenseToken);
    }
  }

}
