/*
 * Carries a ticket and four ids alongside the widevine settings under the IRDETO integration id,
 * with no custom integration id. Each value is stored as passed, with no check for null or empty
 * strings.
 */
package com.valsafen.android.api.source.drm.preintegration;

import com.valsafen.android.api.source.drm.DRMIntegrationId;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;

/**
 * The DRM configuration of the Irdeto integration.
 */
public class IrdetoConfiguration extends DRMPreIntegrationConfiguration {

    private final String ticket;
    private final String accountId;
    private final String sessionId;
    private final String contentId;
    private final String crmId;

    /**
     * Five String parameters follow widevine in the order ticket, accountId, sessionId, contentId,
     * crmId; because they share a type, swapping two compiles silently and sends the wrong value.
     */
    public IrdetoConfiguration(KeySystemConfiguration widevine, String ticket, String accountId, String sessionId, String contentId, String crmId) {
        super(DRMIntegrationId.IRDETO, null, widevine);
        this.ticket = ticket;
        this.accountId = accountId;
        this.sessionId = sessionId;
        this.contentId = contentId;
        this.crmId = crmId;
    }

    public String getTicket() {
        return ticket;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getCrmId() {
        return crmId;
    }
}
