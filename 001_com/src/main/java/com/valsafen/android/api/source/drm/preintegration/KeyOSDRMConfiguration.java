/*
 * Wraps KeyOS key system settings as the widevine entry under the KEYOS integration id, with no
 * custom integration id.
 */
package com.valsafen.android.api.source.drm.preintegration;

import com.valsafen.android.api.source.drm.DRMIntegrationId;

/**
 * The DRM configuration of the KeyOS integration.
 */
public class KeyOSDRMConfiguration extends DRMPreIntegrationConfiguration {

    /**
     * Takes the subclass, so only KeyOS key system settings can be passed here.
     */
    public KeyOSDRMConfiguration(KeyOSKeySystemConfiguration widevine) {
        super(DRMIntegrationId.KEYOS, null, widevine);
    }

    public static class Builder {
        private KeyOSKeySystemConfiguration widevine;

        public Builder widevine(KeyOSKeySystemConfiguration widevine) {
            this.widevine = widevine;
            return this;
        }

        /**
         * If widevine was never set, the configuration is built with a null widevine.
         */
        public KeyOSDRMConfiguration build() {
            return new KeyOSDRMConfiguration(widevine);
        }
    }
}
