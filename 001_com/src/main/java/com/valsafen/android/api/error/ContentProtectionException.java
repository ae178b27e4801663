/*
 * Adds the failed request's URL, HTTP status and status text to a ValsaFenException. The error
 * code, message and cause are handed to the parent constructor.
 */
package com.valsafen.android.api.error;

/**
 * A content protection error with the details of the failed request.
 */
public class ContentProtectionException extends ValsaFenException {

    private final String url;
    private final int status;
    private final String statusText;

    public ContentProtectionException(ErrorCode code, String message, Throwable cause, String url, int status,
                                      String statusText, String response, int systemCode) {
        super(code, message, cause);
        this.url = url;
        this.status = status;
        this.statusText = statusText;
    }

    public String getUrl() {
        return url;
    }

    /**
     * A primitive int, so it always has a value; the exception does not mark the case where no
     * HTTP status was received.
     */
    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }
}
