package com.valsafen.android.api.contentprotection;

/**
 * The HTTP method of a content protection request.
 */
public enum RequestMethod {

    GET,
    POST,
    PUT,
    HEAD,
    DELETE,
    OPTIONS

}
