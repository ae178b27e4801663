package com.valsafen.android.api.error;

/**
 * The category of an error; the thousands of an error code's id give its category (1xxx is the
 * first). ValsaFenExceptionDeserializer relies on CONTENT_PROTECTION being at position 6.
 */
public enum ErrorCategory {

    CONFIGURATION,
    LICENSE,
    SOURCE,
    MANIFEST,
    MEDIA,
    NETWORK,
    CONTENT_PROTECTION,
    SUBTITLE;

    public static ErrorCategory fromCode(ErrorCode code) {
        int index = code.getId() / 1000 - 1;
        if (index < 0 || index >= values().length) {
            return null;
        }
        return values()[index];
    }
}
