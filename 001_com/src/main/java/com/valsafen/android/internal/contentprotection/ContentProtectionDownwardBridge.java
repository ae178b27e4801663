/*
 * Exposes content-protection integrations to JavaScript. Each ContentProtectionIntegrationInit
 * from the ContentProtectionRegistry gets a numeric id and a registration script, whether it
 * exists at construction or is added later. JavaScript later passes that id and a DRM
 * configuration JSON to buildContentProtectionIntegration to get a ContentProtectionUpwardBridge.
 * All upward bridges built here share one JsCallbackSender. onDestroy only stops listening for new
 * inits; ids already handed out stay usable.
 */
package com.valsafen.android.internal.contentprotection;

import android.webkit.JavascriptInterface;

import com.valsafen.android.api.contentprotection.ContentProtectionIntegration;
import com.valsafen.android.api.source.drm.DRMConfiguration;
import com.valsafen.android.internal.callback.JsCallbackSender;
import com.valsafen.android.internal.contentprotection2.ContentProtectionRegistry;
import com.valsafen.android.internal.util.ResultCallback;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.gson.GsonProvider;

import java.util.HashMap;
import java.util.Map;

public class ContentProtectionDownwardBridge {

    private static final String CONTENT_PROTECTION_INTEGRATION_DOWNWARD_BRIDGE = "contentProtectionIntegrationDownwardBridge";
    private static final String CONTENT_PROTECTION_INTEGRATION_CALLBACK_HANDLER = "contentProtectionIntegrationCallbackHandler";


    private final JavaScriptBridge javaScript;
    private final ContentProtectionRegistry initProvider;
    /**
     * Ids are dense and zero-based, assigned in registration order; entries are never removed.
     */
    private final Map<Integer, ContentProtectionIntegrationInit> idToInit = new HashMap<>();
    private final JsCallbackSender callbackHandler;
    private final ResultCallback<ContentProtectionIntegrationInit> integrationInitResultCallback;

    public ContentProtectionDownwardBridge(JavaScriptBridge javaScript, ContentProtectionRegistry initProvider) {
        this.javaScript = javaScript;
        this.initProvider = initProvider;

        this.callbackHandler = new JsCallbackSender(javaScript, CONTENT_PROTECTION_INTEGRATION_CALLBACK_HANDLER);
        // The bridge is registered under its name before any registration script runs in the
        // constructor.
        this.javaScript.addJavaScriptInterface(this, CONTENT_PROTECTION_INTEGRATION_DOWNWARD_BRIDGE);

        this.integrationInitResultCallback = new ResultCallback<ContentProtectionIntegrationInit>() {
            @Override
            public void onResult(ContentProtectionIntegrationInit integrationInit) {
                registerIntegration(integrationInit);
            }
        };

        // Initialize the JavaScript connector immediately with the initial ContentProtectionIntegrationInits.
        for (ContentProtectionIntegrationInit init : initProvider.getContentProtectionIntegrationInits()) {
            registerIntegration(init);
        }

        // Also register for possible new ContentProtectionIntegrationInits, using the given registry.
        this.initProvider.addIntegrationInitCallback(this.integrationInitResultCallback);
    }

    @org.xwalk.core.JavascriptInterface
    @JavascriptInterface
    public ContentProtectionUpwardBridge buildContentProtectionIntegration(int integrationInitId, String theoDRMConfigurationJson) {
        ContentProtectionIntegrationInit init = idToInit.get(integrationInitId);
        if (init == null) {
            throw new IllegalArgumentException("No ContentProtectionIntegrationInit exists with the given id.");
        }

        try {
            DRMConfiguration theoDRMConfiguration = GsonProvider.fromJson(theoDRMConfigurationJson, DRMConfiguration.class);
            ContentProtectionIntegration integration = init.buildContentProtectionIntegration(theoDRMConfiguration);
            // Every call builds a new integration and bridge, so two calls with the same id give
            // independent instances.
            return new ContentProtectionUpwardBridge(integration, callbackHandler);
        } catch (Exception ex) {
            throw new IllegalArgumentException("Could not deserialize DRMConfiguration.");
        }
    }

    private void registerIntegration(ContentProtectionIntegrationInit init) {
        // The id is the current map size; for example, after two registrations the third init gets
        // id 2. This stays unique only because entries are never removed.
        int id = idToInit.size();
        idToInit.put(id, init);
        // The integration id and key system are inserted inside double quotes without escaping;
        // the key system uses its string form, and the numeric id is passed to
        // createContentProtectionIntegration.
        String script = String.format("ValsaFen." +
                        "registerContentProtectionIntegration(" +
                        "\"%s\",\"%s\",contentProtectionIntegrationUpwardBridge.createContentProtectionIntegration(%s)" +
                        ");",
                init.getIntegrationId(), init.getKeySystem(), id);
        javaScript.execute(script);
    }

    public void onDestroy() {
        // Removes only the registry callback; the JavaScript interface and the id map stay as they
        // are.
        this.initProvider.removeIntegrationInitCallback(this.integrationInitResultCallback);
    }
}
