/*
 * Implements the MediaDrmCallback of the ExoPlayer library by routing DRM key requests through a
 * ContentProtectionIntegration. executeKeyRequest wraps the key request in a Request and compares
 * its data with CERTIFICATE_REQUEST_BODY to choose the certificate or license path. It then hands
 * the integration a relay and blocks on a ResultHolder until the relay stores bytes or an
 * exception. The relays call sendRequest when the integration asks for a network round trip;
 * provisioning skips the integration and calls sendRequest directly.
 */
package com.valsafen.android.internal.contentprotection;

import com.valsafen.android.api.contentprotection.ContentProtectionIntegration;
import com.valsafen.android.api.contentprotection.Request;
import com.valsafen.android.api.contentprotection.Response;
import com.valsafen.android.internal.util.ResultHolder;
import com.valsafen.android.internal.util.network.HttpRequest;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.UUID;

public class ContentProtectionDrmCallback implements MediaDrmCallback {

    final ContentProtectionIntegration contentProtectionIntegration;

    public ContentProtectionDrmCallback(ContentProtectionIntegration contentProtectionIntegration) {
        this.contentProtectionIntegration = contentProtectionIntegration;
    }

    /**
     * Key requests whose data equal these bytes exactly take the certificate path; all others take
     * the license path.
     */
    private static final byte[] CERTIFICATE_REQUEST_BODY = {0x08, 0x04};

    /**
     * Opens the connection, sends a body only when the request has one, and reads the whole
     * response body into memory. The finally block closes the connection even when a step throws,
     * and the IOException still reaches the caller.
     */
    final Response sendRequest(Request request) throws IOException {
        HttpRequest httpRequest = null;
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            httpRequest = new HttpRequest(request.getMethod().toString(), new URL(request.getUrl()), request.getHeaders());
            httpRequest.open();
            if (request.getBody() != null) {
                httpRequest.send(new ByteArrayInputStream(request.getBody()));
            }
            httpRequest.receive(body);
            return new ResponseImpl(
                    request,
                    request.getUrl(),
                    httpRequest.getResponseCode(),
                    httpRequest.getResponseMessage(),
                    request.getHeaders(),
                    body.toByteArray());
        } finally {
            if (httpRequest != null) {
                httpRequest.close();
            }
        }
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest keyRequest) throws Exception {
        // The key request's default URL becomes the request URL and its data becomes the body.
        Request theoRequest = new Request(keyRequest.getDefaultUrl());
        theoRequest.setBody(keyRequest.getData());
        if (Arrays.equals(keyRequest.getData(), CERTIFICATE_REQUEST_BODY)) {
            ResultHolder<byte[]> resultHolder = new ResultHolder<>();
            contentProtectionIntegration.onCertificateRequest(theoRequest, new CertificateRequestRelay(this, resultHolder));
            // Blocks the calling thread until one of the relays stores a result or an exception.
            return resultHolder.waitForResult();
        } else {
            ResultHolder<byte[]> resultHolder = new ResultHolder<>();
            contentProtectionIntegration.onLicenseRequest(theoRequest, new LicenseRequestRelay(this, resultHolder));
            return resultHolder.waitForResult();
        }
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest provisionRequest) throws Exception {
        // The provision data is turned into a String with the platform default charset and
        // appended after "&signedRequest="; the request carries no body.
        Request theoRequest = new Request(
                provisionRequest.getDefaultUrl() + "&signedRequest=" + new String(provisionRequest.getData()));
        // The cast works because sendRequest always builds a ResponseImpl.
        return ((ResponseImpl) sendRequest(theoRequest)).getBody();
    }
}
