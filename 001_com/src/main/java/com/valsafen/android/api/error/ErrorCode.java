package com.valsafen.android.api.error;

/**
 * The codes of the errors that the player page reports, one per category.
 */
public enum ErrorCode {

    CONFIGURATION_ERROR(1000),
    LICENSE_ERROR(2000),
    SOURCE_ERROR(3000),
    MANIFEST_ERROR(4000),
    MEDIA_ERROR(5000),
    NETWORK_ERROR(6000),
    CONTENT_PROTECTION_ERROR(7000),
    SUBTITLE_ERROR(8000);

    private final int id;

    ErrorCode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the code of one of the page's own ids, the code with the given id or else the
     * general code of the id's category; null when the id is in no category.
     */
    public static ErrorCode fromId(int id) {
        // The page's own codes: 0 is its licence error, 1-4 are the HTML5 media element's codes.
        switch (id) {
            case 0:
                return LICENSE_ERROR;
            case 1: // MEDIA_ERR_ABORTED
            case 3: // MEDIA_ERR_DECODE
                return MEDIA_ERROR;
            case 2: // MEDIA_ERR_NETWORK
                return NETWORK_ERROR;
            case 4: // MEDIA_ERR_SRC_NOT_SUPPORTED
                return SOURCE_ERROR;
        }
        for (ErrorCode code : values()) {
            if (code.id == id) {
                return code;
            }
        }
        for (ErrorCode code : values()) {
            if (code.id / 1000 == id / 1000) {
                return code;
            }
        }
        return null;
    }
}
