/*
 * Checks that GsonProvider carries a DRM-protected SourceDescription to JSON and back. keyOsSource
 * builds one HLS source with a widevine licence URL and one header. The first test reads the
 * serialised JSON by field name, then parses it back and compares types and values. The second
 * test swaps the integration id for an unknown one and expects parsing to fail, so on reading, the
 * integration value decides which DRM configuration class is built.
 */
package com.valsafen.android.internal.util.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.source.SourceType;
import com.valsafen.android.api.source.TypedSource;
import com.valsafen.android.api.source.drm.DRMIntegrationId;
import com.valsafen.android.api.source.drm.preintegration.KeyOSDRMConfiguration;
import com.valsafen.android.api.source.drm.preintegration.KeyOSKeySystemConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SourceDescriptionGsonTest {

    /**
     * One shared source, so both tests start from the same JSON.
     */
    private static SourceDescription keyOsSource() {
        KeyOSDRMConfiguration drm = new KeyOSDRMConfiguration.Builder()
                .widevine(KeyOSKeySystemConfiguration.Builder.keyOsKeySystemConfiguration("http://localhost/license")
                        .headers(Collections.singletonMap("customdata", "token-1"))
                        .build())
                .build();
        return new SourceDescription.Builder()
                .sources(new TypedSource.Builder().src("http://localhost/master.m3u8").type(SourceType.HLS).drm(drm).build())
                .build();
    }

    @Test
    public void drmSourceRoundTripsThroughTheSdkAdapters() {
        // Serialises through the same adapters that the SDK uses.
        String json = GsonProvider.toJson(keyOsSource());

        // The names the page and the app's drmSenderSource read: sources[i].drm with its integration.
        JsonObject source = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("sources").get(0).getAsJsonObject();
        // SourceType.HLS is written as its MIME type, not as the enum name.
        assertEquals("application/x-mpegurl", source.get("type").getAsString());
        JsonObject drmJson = source.getAsJsonObject("drm");
        // The integration is written as a lowercase id string, which the reader later uses to pick
        // the configuration class.
        assertEquals("keyos", drmJson.get("integration").getAsString());
        JsonObject widevineJson = drmJson.getAsJsonObject("widevine");
        assertEquals("http://localhost/license", widevineJson.get("licenseAcquisitionURL").getAsString());
        // Headers are written as a nested object keyed by header name.
        assertEquals("token-1", widevineJson.getAsJsonObject("headers").get("customdata").getAsString());

        // Reads the very JSON checked above, so the field names on both sides agree.
        SourceDescription back = GsonProvider.fromJson(json, SourceDescription.class);
        TypedSource typedSource = back.getSources().get(0);
        assertEquals("http://localhost/master.m3u8", typedSource.getSrc());
        assertEquals(SourceType.HLS, typedSource.getType());
        // Checks the type before casting, so a wrong class fails as an assertion rather than a
        // ClassCastException.
        assertTrue(typedSource.getDrm() instanceof KeyOSDRMConfiguration);
        KeyOSDRMConfiguration drm = (KeyOSDRMConfiguration) typedSource.getDrm();
        // The lowercase "keyos" string maps back to DRMIntegrationId.KEYOS.
        assertEquals(DRMIntegrationId.KEYOS, drm.getIntegration());
        assertEquals("http://localhost/license", drm.getWidevine().getLicenseAcquisitionURL());
        assertEquals("token-1", drm.getWidevine().getHeaders().get("customdata"));
    }

    @Test(expected = JsonParseException.class)
    public void unknownDrmIntegrationIsRefused() {
        // The quotes are included in the replacement so that only the JSON string value changes.
        String json = GsonProvider.toJson(keyOsSource()).replace("\"keyos\"", "\"nosuchdrm\"");
        // Expected to throw JsonParseException, as the annotation requires.
        GsonProvider.fromJson(json, SourceDescription.class);
    }
}
