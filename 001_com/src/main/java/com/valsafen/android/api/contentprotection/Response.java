package com.valsafen.android.api.contentprotection;

import java.util.Map;

/**
 * The answer to a certificate or license request.
 */
public interface Response {

    Request getRequest();

    String getUrl();

    int getStatus();

    String getStatusText();

    Map<String, String> getHeaders();

    byte[] getBody();

}
