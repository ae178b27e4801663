/*
 * Immutable license settings for one key system: the license server URL, extra request headers and
 * whether the license persists. The headers map is stored by reference, so later changes to the
 * caller's map show through.
 */
package com.valsafen.android.api.source.drm;

import java.util.Map;

/**
 * Where and how the licenses of one key system are fetched.
 */
public class KeySystemConfiguration {

    private final String licenseAcquisitionURL;
    private final Map<String, String> headers;
    private final LicenseType licenseType;

    public KeySystemConfiguration(String licenseAcquisitionURL, Map<String, String> headers, LicenseType licenseType) {
        this.licenseAcquisitionURL = licenseAcquisitionURL;
        this.headers = headers;
        this.licenseType = licenseType;
    }

    public String getLicenseAcquisitionURL() {
        return licenseAcquisitionURL;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public LicenseType getLicenseType() {
        return licenseType;
    }
}
