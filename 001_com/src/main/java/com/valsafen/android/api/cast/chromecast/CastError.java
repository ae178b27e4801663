package com.valsafen.android.api.cast.chromecast;

/**
 * An error of a cast session: its code (null when the page sent an unknown one) and description.
 */
public class CastError {

    private final ErrorCode errorCode;
    private final String description;

    public CastError(ErrorCode errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "CastError{errorCode=" + errorCode + ", description='" + description + "'}";
    }
}
