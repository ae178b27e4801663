/*
 * Pairs a player ErrorCode with the message and cause of Exception; the code is fixed at
 * construction and is not checked for null.
 */
package com.valsafen.android.api.error;

/**
 * An error that the player reported.
 */
public class ValsaFenException extends Exception {

    private final ErrorCode code;

    public ValsaFenException(ErrorCode code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public ErrorCode getCode() {
        return code;
    }
}
