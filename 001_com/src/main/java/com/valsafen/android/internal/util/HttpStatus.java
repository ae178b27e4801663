/*
 * Each constant pairs a numeric HTTP code with its reason phrase, and valueOf(int) finds a
 * constant by number with a linear scan over values() in declaration order. It sits beside the
 * valueOf(String) that every enum gets, which looks up a constant by name, so valueOf("OK") and
 * valueOf(200) both return OK. Codes without a constant, such as 407 or 418, have no entry and
 * make valueOf(int) throw.
 */
package com.valsafen.android.internal.util;

/**
 * HTTP status codes with their standard reason phrases.
 */
public enum HttpStatus {
    /**
     * The 39 constants are grouped by class, 1xx to 5xx, and each code appears once, so the scan
     * in valueOf(int) matches at most one constant.
     */
    CONTINUE(100, "Continue"),
    SWITCHING_PROTOCOLS(101, "Switching Protocols"),
    OK(200, "OK"),
    CREATED(201, "Created"),
    ACCEPTED(202, "Accepted"),
    NON_AUTHORITATIVE_INFORMATION(203, "Non-Authoritative Information"),
    NO_CONTENT(204, "No Content"),
    RESET_CONTENT(205, "Reset Content"),
    PARTIAL_CONTENT(206, "Partial Content"),
    MULTIPLE_CHOICES(300, "Multiple Choices"),
    MOVED_PERMANENTLY(301, "Moved Permanently"),
    FOUND(302, "Found"),
    SEE_OTHER(303, "See Other"),
    NOT_MODIFIED(304, "Not Modified"),
    TEMPORARY_REDIRECT(307, "Temporary Redirect"),
    PERMANENT_REDIRECT(308, "Permanent Redirect"),
    BAD_REQUEST(400, "Bad Request"),
    UNAUTHORIZED(401, "Unauthorized"),
    PAYMENT_REQUIRED(402, "Payment Required"),
    FORBIDDEN(403, "Forbidden"),
    NOT_FOUND(404, "Not Found"),
    METHOD_NOT_ALLOWED(405, "Method Not Allowed"),
    NOT_ACCEPTABLE(406, "Not Acceptable"),
    REQUEST_TIMEOUT(408, "Request Timeout"),
    CONFLICT(409, "Conflict"),
    GONE(410, "Gone"),
    LENGTH_REQUIRED(411, "Length Required"),
    PRECONDITION_FAILED(412, "Precondition Failed"),
    PAYLOAD_TOO_LARGE(413, "Payload Too Large"),
    URI_TOO_LONG(414, "URI Too Long"),
    UNSUPPORTED_MEDIA_TYPE(415, "Unsupported Media Type"),
    REQUESTED_RANGE_NOT_SATISFIABLE(416, "Requested Range Not Satisfiable"),
    TOO_MANY_REQUESTS(429, "Too Many Requests"),
    INTERNAL_SERVER_ERROR(500, "Internal Server Error"),
    NOT_IMPLEMENTED(501, "Not Implemented"),
    BAD_GATEWAY(502, "Bad Gateway"),
    SERVICE_UNAVAILABLE(503, "Service Unavailable"),
    GATEWAY_TIMEOUT(504, "Gateway Timeout"),
    HTTP_VERSION_NOT_SUPPORTED(505, "HTTP Version Not Supported");

    /**
     * The numeric code that value() returns and that valueOf(int) compares against.
     */
    private final int value;
    /**
     * The phrase returned by getReasonPhrase(); for example, NOT_FOUND carries "Not Found".
     */
    private final String reasonPhrase;

    HttpStatus(int value, String reasonPhrase) {
        this.value = value;
        this.reasonPhrase = reasonPhrase;
    }

    public int value() {
        return value;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    /**
     * The status of a code; IllegalArgumentException for a code not listed here.
     */
    public static HttpStatus valueOf(int statusCode) {
        // values() returns a new array on each call, so each lookup copies and walks up to 39
        // entries; a code such as 505 is only found at the last one.
        for (HttpStatus status : values()) {
            if (status.value == statusCode) {
                return status;
            }
        }
        // Reached for any code with no constant; for example, valueOf(418) gets here because 418
        // is not listed.
        throw new IllegalArgumentException("No matching constant for [" + statusCode + "]");
    }
}
