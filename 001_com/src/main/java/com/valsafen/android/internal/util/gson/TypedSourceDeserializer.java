/*
 * Chooses how a TypedSource is read from the string in its "integration" field. A standard source,
 * a missing field, or a value SourceIntegration.from does not recognise is parsed by reflection.
 * Index 1 goes to VerizonMediaSource, and index 2 and above are rejected. Each branch turns the
 * element back into text and reparses it through GsonProvider's default builder, which has no
 * TypedSource adapter, so the call does not loop back here.
 */
package com.valsafen.android.internal.util.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.valsafen.android.api.source.TypedSource;
import com.valsafen.android.api.source.verizonmedia.VerizonMediaSource;
import com.valsafen.android.internal.source.SourceIntegration;

import java.lang.reflect.Type;

class TypedSourceDeserializer implements JsonDeserializer<TypedSource> {

    @Override
    public TypedSource deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // Throws if the element is not a JSON object.
        if (json.getAsJsonObject().has("integration")) {
            SourceIntegration sourceIntegration = SourceIntegration.from(json.getAsJsonObject().get("integration").getAsString());
            if (sourceIntegration != null) {
                // Branches on the enum's declaration order, so reordering the SourceIntegration
                // constants changes which parser runs.
                switch (sourceIntegration.ordinal()) {
                    case 0:
                        // Standard source
                        return GsonProvider.fromJson(json.toString(), TypedSource.class, false);
                    case 1:
                        // The default builder holds VerizonMediaSourceAdapter, which returns null
                        // when "id" is missing, so this case can return null.
                        return (VerizonMediaSource) GsonProvider.fromJson(json.toString(), VerizonMediaSource.class, false);
                    case 2:
                        throw new JsonParseException("MediaTailor is currently not supported");
                    default:
                        throw new JsonParseException("Deserializer NOT implemented");
                }
            }
        }

        return GsonProvider.fromJson(json.toString(), TypedSource.class, false);
    }
}
