/*
 * Error categories passed by name to the JavaScript error callback.
 */
package com.valsafen.android.internal.callback;

public enum ErrorType {
    SESSION_ERROR, SERIALIZE_ERROR, UNKNOWN
}
