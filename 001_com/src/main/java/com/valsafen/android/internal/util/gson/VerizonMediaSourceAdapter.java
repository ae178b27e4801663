/*
 * Reads and writes VerizonMediaSource JSON, where the asset is keyed "id" and the parameters
 * "preplayParameters". Reading hands the values to VerizonMediaSource.Builder field by field.
 * Writing starts from a reflective tree and renames its keys to the names the reader expects. Both
 * directions use a plain Gson with no adapters, so nested parsing and the reflective tree never
 * come back into this class.
 */
package com.valsafen.android.internal.util.gson;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.valsafen.android.api.source.verizonmedia.VerizonMediaAssetType;
import com.valsafen.android.api.source.verizonmedia.VerizonMediaExternalId;
import com.valsafen.android.api.source.verizonmedia.VerizonMediaPingConfiguration;
import com.valsafen.android.api.source.verizonmedia.VerizonMediaSource;

import java.lang.reflect.Type;
import java.util.HashMap;

public class VerizonMediaSourceAdapter implements JsonSerializer<VerizonMediaSource>, JsonDeserializer<VerizonMediaSource> {

    private static Gson gson = new Gson();

    @Override
    public VerizonMediaSource deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        // Returns null instead of throwing when no "id" is present or when an object id lacks
        // "userId"; callers such as TypedSourceDeserializer pass that null on.
        if(!jsonObject.has("id")) {
            return null;
        }

        VerizonMediaSource.Builder builder;
        if(jsonObject.get("id").isJsonObject()) {
            if(!jsonObject.get("id").getAsJsonObject().has("userId")) {
                return null;
            }
            VerizonMediaExternalId externalId = gson.fromJson(jsonObject.get("id"), VerizonMediaExternalId.class);
            builder = new VerizonMediaSource.Builder(externalId);
        } else {
            String[] assetIds = gson.fromJson(jsonObject.get("id").getAsJsonArray(), String[].class);
            builder = new VerizonMediaSource.Builder(assetIds);
        }

        // Each optional key is applied only when present, so the builder's defaults stand for the
        // rest.
        if(jsonObject.has("prefix")) {
            builder.prefix(jsonObject.get("prefix").getAsString());
        }

        if(jsonObject.has("assetType")) {
            builder.assetType(VerizonMediaAssetType.from(jsonObject.get("assetType").getAsString()));
        }

        if(jsonObject.has("preplayParameters")) {
            JsonObject preplayParameters = jsonObject.getAsJsonObject("preplayParameters");
            HashMap<String, String> parameters = new HashMap<>();
            for(String key : preplayParameters.keySet()) {
                // A JSON null value is stored as an empty string, so {"k": null} maps k to "".
                String parameterValue = preplayParameters.get(key).isJsonNull() ? null : preplayParameters.get(key).getAsString();
                if(parameterValue == null) {
                    parameterValue = "";
                }
                parameters.put(key, parameterValue);
            }
            builder.parameters(parameters);
        }

        if(jsonObject.has("contentProtected")) {
            builder.contentProtected(jsonObject.get("contentProtected").getAsBoolean());
        }

        if(jsonObject.has("ping")) {
            builder.ping(gson.fromJson(jsonObject.get("ping"), VerizonMediaPingConfiguration.class));
        }

        return builder.build();
    }

    @Override
    public JsonElement serialize(VerizonMediaSource src, Type typeOfSrc, JsonSerializationContext context) {
        // The plain Gson emits the source's own field names. The id key is taken from assetIds
        // when they are set and from externalId otherwise, matching the two id shapes that
        // deserialize accepts.
        JsonObject result = gson.toJsonTree(src).getAsJsonObject();
        if(src.getAssetIds() != null) {
            result.add("id", result.get("assetIds"));
            result.remove("assetIds");
        } else {
            result.add("id", result.get("externalId"));
            result.remove("externalId");
        }
        // The map is written through GsonProvider rather than the plain Gson, and the result
        // replaces the reflective "parameters" key.
        if(src.getParameters() != null) {
            result.add("preplayParameters", GsonProvider.toJsonTree(src.getParameters()));
            result.remove("parameters");
        }

        return result;
    }
}
