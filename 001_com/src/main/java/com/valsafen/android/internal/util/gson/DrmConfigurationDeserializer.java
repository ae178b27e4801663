/*
 * Gson deserializer that picks the concrete DRMConfiguration class from the JSON's "integration"
 * field. A known id maps to its preintegration class. CUSTOM and a missing field both fall back to
 * DRMPreIntegrationConfiguration, and an unrecognised id fails with JsonParseException.
 */
package com.valsafen.android.internal.util.gson;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.valsafen.android.api.source.drm.DRMConfiguration;
import com.valsafen.android.api.source.drm.DRMIntegrationId;
import com.valsafen.android.api.source.drm.preintegration.AxinomDRMConfiguration;
import com.valsafen.android.api.source.drm.preintegration.AzureDRMConfiguration;
import com.valsafen.android.api.source.drm.preintegration.ConaxDRMConfiguration;
import com.valsafen.android.api.source.drm.preintegration.DRMPreIntegrationConfiguration;
import com.valsafen.android.api.source.drm.preintegration.DRMTodayConfiguration;
import com.valsafen.android.api.source.drm.preintegration.IrdetoConfiguration;
import com.valsafen.android.api.source.drm.preintegration.KeyOSDRMConfiguration;
import com.valsafen.android.api.source.drm.preintegration.TitaniumDRMConfiguration;
import com.valsafen.android.api.source.drm.preintegration.VudrmDRMConfiguration;
import com.valsafen.android.api.source.drm.preintegration.XstreamConfiguration;

import java.lang.reflect.Type;

class DrmConfigurationDeserializer implements JsonDeserializer<DRMConfiguration> {

    /**
     * A plain Gson with no registered adapters, so parsing the concrete class never calls back
     * into this deserializer. Gson instances can be shared across threads.
     */
    private static Gson gson = new Gson();

    @Override
    public DRMConfiguration deserialize(JsonElement jsonElement, Type type,
                                        JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {

        // The element must be a JSON object, since getAsJsonObject throws otherwise.
        if (jsonElement.getAsJsonObject().has("integration")) {
            DRMIntegrationId integration = DRMIntegrationId.from(jsonElement.getAsJsonObject().get
                    ("integration").getAsString());
            // A null result from DRMIntegrationId.from is reported as a parse error instead of
            // falling back to the generic class.
            if (integration == null) {
                throw new JsonParseException("DRM Integration does not exist");
            }

            switch (integration) {
                case TITANIUM:
                    return gson.fromJson(jsonElement, TitaniumDRMConfiguration.class);
                case VUDRM:
                    return gson.fromJson(jsonElement, VudrmDRMConfiguration.class);
                case KEYOS:
                    return gson.fromJson(jsonElement, KeyOSDRMConfiguration.class);
                case CONAX:
                    return gson.fromJson(jsonElement, ConaxDRMConfiguration.class);
                case DRMTODAY:
                    return gson.fromJson(jsonElement, DRMTodayConfiguration.class);
                case IRDETO:
                    return gson.fromJson(jsonElement, IrdetoConfiguration.class);
                case XSTREAM:
                    return gson.fromJson(jsonElement, XstreamConfiguration.class);
                case AXINOM:
                    return gson.fromJson(jsonElement, AxinomDRMConfiguration.class);
                case AZURE:
                    return gson.fromJson(jsonElement, AzureDRMConfiguration.class);
                case CUSTOM:
                    return gson.fromJson(jsonElement, DRMPreIntegrationConfiguration.class);
                // Reached by any enum value not listed above, which is rejected rather than parsed
                // as the generic class.
                default:
                    throw new JsonParseException("Deserializer NOT implemented");
            }
        }

        // Without an integration field the JSON is read as a generic preintegration configuration,
        // the same result CUSTOM gives.
        return gson.fromJson(jsonElement, DRMPreIntegrationConfiguration.class);
    }

}
