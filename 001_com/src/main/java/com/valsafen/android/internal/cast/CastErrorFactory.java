/*
 * Turns a JSON event payload's nested error object into a CastError holding an error code and
 * description.
 */
package com.valsafen.android.internal.cast;

import com.valsafen.android.api.cast.chromecast.CastError;
import com.valsafen.android.api.cast.chromecast.ErrorCode;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import org.json.JSONObject;

public class CastErrorFactory {

    public static CastError createCastError(JSONObject json) {

        JsonObjectWrapper objectWrapper = new JsonObjectWrapper(json);
        JsonObjectWrapper jsonError = new JsonObjectWrapper(objectWrapper.getJSONObject("error"));
        ErrorCode errorCode = null;
        try {
            // A code string that matches no ErrorCode constant leaves the code null rather than
            // failing the whole conversion.
            errorCode = ErrorCode.valueOf(jsonError.getString("errorCode"));
        } catch (IllegalArgumentException ignored) {
            // null is OK for this
        }
        // optString yields an empty string when no description is present.
        String description = jsonError.getInternalJSONObject().optString("description");
        return new CastError(errorCode, description);

    }

}
