/*
 * Converts a content protection Request to and from JSON with url, method, headers and body keys,
 * so both directions share one layout. The byte body travels as Base64 text.
 */
package com.valsafen.android.internal.util.gson;

import android.util.Base64;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.valsafen.android.api.contentprotection.Request;
import com.valsafen.android.api.contentprotection.RequestMethod;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class RequestSerializer implements JsonSerializer<Request>, JsonDeserializer<Request> {

  @Override
  public Request deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {


    JsonObject jsonObject = jsonElement.getAsJsonObject();
    // All four keys are required: JsonObject.get returns null for a missing one, and the chained
    // call then fails.
    Request request = new Request(jsonObject.get("url").getAsString());
    // Upper-casing with Locale.ROOT lets "post" match POST whatever the device locale is. A name
    // with no matching constant makes valueOf throw IllegalArgumentException.
    request.setMethod(RequestMethod.valueOf(jsonObject.get("method").getAsString().toUpperCase(Locale.ROOT)));

    Map<String, String> headers = new HashMap<>();
    Set<Map.Entry<String, JsonElement>> elements = jsonObject.get("headers").getAsJsonObject().entrySet();
    for(Map.Entry<String, JsonElement> element : elements) {
      // Each header value must be a JSON primitive read as a string, so a number 5 becomes "5".
      headers.put(element.getKey(), element.getValue().getAsString());
    }
    request.setHeaders(headers);
    request.setBody(Base64.decode(jsonObject.get("body").getAsString(), Base64.DEFAULT));

    return request;

  }

  @Override
  public JsonElement serialize(Request request, Type type, JsonSerializationContext jsonSerializationContext) {

    JsonObject object = new JsonObject();
    object.addProperty("url", request.getUrl());
    object.addProperty("method", request.getMethod().toString());

    JsonObject headers = new JsonObject();
    Map<String, String> requestHeaders = request.getHeaders();
    for(Map.Entry<String,String> entry : requestHeaders.entrySet()) {
      headers.addProperty(entry.getKey(), entry.getValue());
    }
    object.add("headers", headers);
    // The DEFAULT flag is used both here and in deserialize, so a body encoded here decodes back
    // to the same bytes.
    object.addProperty("body", Base64.encodeToString(request.getBody(), Base64.DEFAULT));

    return object;

  }

}
