/*
 * Carries a session id, a ticket acquisition URL and a stream id alongside the widevine settings
 * under the XSTREAM integration id, with no custom integration id. Each value is stored as passed.
 */
package com.valsafen.android.api.source.drm.preintegration;

import com.valsafen.android.api.source.drm.DRMIntegrationId;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;

/**
 * The DRM configuration of the Xstream integration.
 */
public class XstreamConfiguration extends DRMPreIntegrationConfiguration {

    private final String sessionId;
    private final String ticketAcquisitionUrl;
    private final String streamId;

    /**
     * The three extra parameters are Strings in the order sessionId, ticketAcquisitionUrl,
     * streamId, so a swap compiles unnoticed.
     */
    public XstreamConfiguration(KeySystemConfiguration widevine, String sessionId, String ticketAcquisitionUrl, String streamId) {
        super(DRMIntegrationId.XSTREAM, null, widevine);
        this.sessionId = sessionId;
        this.ticketAcquisitionUrl = ticketAcquisitionUrl;
        this.streamId = streamId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTicketAcquisitionUrl() {
        return ticketAcquisitionUrl;
    }

    public String getStreamId() {
        return streamId;
    }
}
