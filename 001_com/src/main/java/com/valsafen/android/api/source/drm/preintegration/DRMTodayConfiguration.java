/*
 * Carries merchant, user, session and token values alongside the widevine settings under the
 * DRMTODAY integration id, with no custom integration id. Every value is stored as passed, null
 * included.
 */
package com.valsafen.android.api.source.drm.preintegration;

import com.valsafen.android.api.source.drm.DRMIntegrationId;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;

/**
 * The DRM configuration of the DRMtoday integration.
 */
public class DRMTodayConfiguration extends DRMPreIntegrationConfiguration {

    private final String merchant;
    private final String userId;
    private final String sessionId;
    private final String token;

    /**
     * All four extra parameters are Strings, so swapping two still compiles; callers must keep the
     * order merchant, userId, sessionId, token.
     */
    public DRMTodayConfiguration(KeySystemConfiguration widevine, String merchant, String userId, String sessionId, String token) {
        super(DRMIntegrationId.DRMTODAY, null, widevine);
        this.merchant = merchant;
        this.userId = userId;
        this.sessionId = sessionId;
        this.token = token;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }
}
