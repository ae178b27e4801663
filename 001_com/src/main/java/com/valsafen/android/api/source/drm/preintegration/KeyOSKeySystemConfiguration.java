/*
 * Key system settings for the KeyOS integration, adding no fields to KeySystemConfiguration. They
 * are built through a static factory that fixes the license URL first, followed by optional
 * setters for headers and license type.
 */
package com.valsafen.android.api.source.drm.preintegration;

import com.valsafen.android.api.source.drm.KeySystemConfiguration;
import com.valsafen.android.api.source.drm.LicenseType;

import java.util.Map;

/**
 * The key system configuration of the KeyOS integration; the KeyOS token travels as a license
 * request header.
 */
public class KeyOSKeySystemConfiguration extends KeySystemConfiguration {

    public KeyOSKeySystemConfiguration(String licenseAcquisitionURL, Map<String, String> headers, LicenseType licenseType) {
        super(licenseAcquisitionURL, headers, licenseType);
    }

    public static class Builder {
        private final String licenseAcquisitionURL;
        private Map<String, String> headers;
        private LicenseType licenseType;

        /**
         * Private, so keyOsKeySystemConfiguration is the only way in, and it forces a license URL
         * to be supplied before anything else.
         */
        private Builder(String licenseAcquisitionURL) {
            this.licenseAcquisitionURL = licenseAcquisitionURL;
        }

        public static Builder keyOsKeySystemConfiguration(String licenseAcquisitionURL) {
            return new Builder(licenseAcquisitionURL);
        }

        /**
         * The map is kept by reference, not copied, so later edits by the caller reach the built
         * configuration.
         */
        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder licenseType(LicenseType licenseType) {
            this.licenseType = licenseType;
            return this;
        }

        /**
         * Headers and license type stay null when their setters were not called.
         */
        public KeyOSKeySystemConfiguration build() {
            return new KeyOSKeySystemConfiguration(licenseAcquisitionURL, headers, licenseType);
        }
    }
}
