/*
 * Carries account, customer, friendly and portal names plus an auth token alongside the widevine
 * settings under the TITANIUM integration id, with no custom integration id. Each value is stored
 * as passed, null included.
 */
package com.valsafen.android.api.source.drm.preintegration;

import com.valsafen.android.api.source.drm.DRMIntegrationId;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;

/**
 * The DRM configuration of the Titanium integration.
 */
public class TitaniumDRMConfiguration extends DRMPreIntegrationConfiguration {

    private final String accountName;
    private final String customerName;
    private final String friendlyName;
    private final String portalId;
    private final String authToken;

    /**
     * Five String parameters follow widevine in the order accountName, customerName, friendlyName,
     * portalId, authToken; because they share a type, swapping two compiles without error.
     */
    public TitaniumDRMConfiguration(KeySystemConfiguration widevine, String accountName, String customerName, String friendlyName, String portalId, String authToken) {
        super(DRMIntegrationId.TITANIUM, null, widevine);
        this.accountName = accountName;
        this.customerName = customerName;
        this.friendlyName = friendlyName;
        this.portalId = portalId;
        this.authToken = authToken;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getPortalId() {
        return portalId;
    }

    public String getAuthToken() {
        return authToken;
    }
}
