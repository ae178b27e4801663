package com.valsafen.android.internal.util.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.valsafen.android.api.error.ContentProtectionException;
import com.valsafen.android.api.error.ErrorCategory;
import com.valsafen.android.api.error.ErrorCode;
import com.valsafen.android.api.error.ValsaFenException;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.lang.reflect.Type;

/**
 * Rebuilds a ValsaFenException from its JSON form. Errors in the content protection category
 * become a ContentProtectionException that carries the HTTP details; every other listed category
 * becomes a plain ValsaFenException.
 */
public class ValsaFenExceptionDeserializer implements JsonDeserializer<ValsaFenException> {
    @Override
    public ValsaFenException deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        JsonObject causeJsonObj = jsonObject.getAsJsonObject("cause");
        Exception cause = null;
        if(causeJsonObj != null) {
            // A cause with both code and category is parsed recursively as another
            // ValsaFenException. A cause with only a message becomes a plain Exception. Anything
            // else leaves the cause null.
            if (causeJsonObj.has("code") && causeJsonObj.has("category")) {
                // That is a nested ValsaFenException
                cause = deserialize(causeJsonObj, ValsaFenException.class, context);
            } else if (causeJsonObj.has("message")) {
                String causeMessage = causeJsonObj.get("message").getAsString();
                cause = new Exception(causeMessage);
            }
        }

        JsonObjectWrapper parsedJsonObj = new JsonObjectWrapper(jsonObject.toString());
        // Create the ValsaFenException depending on the category
        ErrorCode errorCode = ErrorCode.fromId(parsedJsonObj.getInt("code"));
        String errorMessage = parsedJsonObj.getString("message");
        ErrorCategory errorCategory = ErrorCategory.fromCode(errorCode);
        // The switch uses ErrorCategory ordinals, so reordering that enum changes which errors get
        // the content protection fields.
        switch (errorCategory.ordinal()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
                return new ValsaFenException(errorCode, errorMessage, cause);
            case 6:
                // Content protection error
                String accessUrl = null;
                if(parsedJsonObj.has("url")) {
                    accessUrl = parsedJsonObj.getString("url");
                }
                // Unlike url, statusText and response, status and systemCode are read without a
                // presence check.
                int httpResponseCode = parsedJsonObj.getInt("status");

                String httpResponseMessage = null;
                if(parsedJsonObj.has("statusText")) {
                    httpResponseMessage = parsedJsonObj.getString("statusText");
                }
                String responseHeaders = null;
                if(parsedJsonObj.has("response")) {
                    responseHeaders = parsedJsonObj.getString("response");
                }
                int systemCode = parsedJsonObj.getInt("systemCode");
                return new ContentProtectionException(errorCode, errorMessage, cause, accessUrl, httpResponseCode, httpResponseMessage, responseHeaders, systemCode);
        }

        // Reached only when the category ordinal is not one of the cases above.
        throw new JsonParseException("Can't parse the error.");
    }
}
