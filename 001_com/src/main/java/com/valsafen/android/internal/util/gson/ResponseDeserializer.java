/*
 * Rebuilds a content protection Response from JSON, including the Request that produced it, and
 * hands the parts to ResponseImpl.
 */
package com.valsafen.android.internal.util.gson;

import android.util.Base64;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.valsafen.android.api.contentprotection.Request;
import com.valsafen.android.api.contentprotection.Response;
import com.valsafen.android.internal.contentprotection.ResponseImpl;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class ResponseDeserializer implements JsonDeserializer<Response> {

  /**
   * Used only for its deserialize method, so the nested request follows the same layout
   * RequestSerializer writes.
   */
  private final RequestSerializer requestDeserializer = new RequestSerializer();

  @Override
  public Response deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {

    JsonObject jsonObject = jsonElement.getAsJsonObject();
    // "request" holds the request as a JSON-encoded string, not a nested object, so it is parsed a
    // second time before decoding.
    JsonObject originalRequestJson = new JsonParser().parse(jsonObject.get("request").getAsString()).getAsJsonObject();
    Request originalRequest = requestDeserializer.deserialize(originalRequestJson, Request.class, jsonDeserializationContext);


    Map<String, String> responseHeaders = new HashMap<>();
    Set<Map.Entry<String, JsonElement>> elements = jsonObject.get("headers").getAsJsonObject().entrySet();
    for(Map.Entry<String, JsonElement> element : elements) {
      responseHeaders.put(element.getKey(), element.getValue().getAsString());
    }

    // The body arrives as Base64 text. The url, status, statusText, headers and body keys are all
    // required, and status must be numeric.
    byte[] body = Base64.decode(jsonObject.get("body").getAsString(), Base64.DEFAULT);
    return new ResponseImpl(
            originalRequest,
            jsonObject.get("url").getAsString(),
            jsonObject.get("status").getAsInt(),
            jsonObject.get("statusText").getAsString(),
            responseHeaders,
            body
    );

  }

}
