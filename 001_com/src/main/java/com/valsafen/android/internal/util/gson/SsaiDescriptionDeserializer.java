/*
 * Gson deserializer that selects the SsaiDescription subtype from the required "integration"
 * field. YOSPACE is read directly into YoSpaceDescription, and GOOGLE is handed on as
 * GoogleDaiConfiguration.
 */
package com.valsafen.android.internal.util.gson;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.valsafen.android.api.source.ssai.GoogleDaiConfiguration;
import com.valsafen.android.api.source.ssai.SsaiDescription;
import com.valsafen.android.api.source.ssai.SsaiIntegration;
import com.valsafen.android.api.source.ssai.YoSpaceDescription;

import java.lang.reflect.Type;

class SsaiDescriptionDeserializer implements JsonDeserializer<SsaiDescription> {

    private static Gson gson = new Gson();

    @Override
    public SsaiDescription deserialize(JsonElement jsonElement, Type type,
                                       JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {

        if (!jsonElement.getAsJsonObject().has("integration")) {
            throw new JsonParseException("Integration does not exist");
        }

        SsaiIntegration integration = SsaiIntegration.from(jsonElement.getAsJsonObject().get
                ("integration").getAsString());
        // An unknown integration name, which gives null, and any enum value beyond the two handled
        // both end in JsonParseException.
        if (integration == null) {
            throw new JsonParseException("SSAI Integration does not exist");
        }

        switch (integration) {
            case YOSPACE:
                return gson.fromJson(jsonElement, YoSpaceDescription.class);
            case GOOGLE:
                // Unlike the YOSPACE branch, this one uses GsonProvider instead of the local plain
                // Gson and passes the object as JSON text.
                return GsonProvider.fromJson(jsonElement.getAsJsonObject().toString(), GoogleDaiConfiguration.class);
            default:
                throw new JsonParseException("Deserializer NOT implemented");
        }
    }

}
