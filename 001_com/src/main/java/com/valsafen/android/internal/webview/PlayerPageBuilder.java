/*
 * Builds the player page HTML from a template asset by filling its placeholder comments and tokens
 * with style and script tags, feature flags and the serialized player configuration. Each optional
 * feature gets either a real tag or a "not loaded" marker comment: the Cast sender, the IMA web
 * script, the PiP helpers, an analytics adapter and the cache helper. The choice depends on the
 * config, whether a Cast options provider exists and the globalOnly flag. getPage is the only
 * public entry, and it rebuilds the page on every call.
 */
package com.valsafen.android.internal.webview;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.cast.framework.OptionsProvider;
import com.valsafen.android.api.ValsaFenConfig;
import com.valsafen.android.api.source.analytics.AnalyticsDescription;
import com.valsafen.android.api.source.analytics.AnalyticsIntegration;
import com.valsafen.android.internal.InternalPlayerConfig;
import com.valsafen.android.internal.util.AssetUtils;
import com.valsafen.android.internal.util.ResourceTagUtils;
import com.valsafen.android.internal.util.gson.GsonProvider;

public class PlayerPageBuilder {

    private final ValsaFenConfig config;
    private final OptionsProvider castOptionsProvider;
    /**
     * When true, the builder selects the "ValsaFen Core" title, loads the cache helper and writes
     * "true" into the __GLOBAL_ONLY__ token.
     */
    private final boolean globalOnly;

    public PlayerPageBuilder(final ValsaFenConfig config, final OptionsProvider castOptionsProvider, final boolean globalOnly) {
        this.config = config;
        this.castOptionsProvider = castOptionsProvider;
        this.globalOnly = globalOnly;
    }

    private String buildHtml(final Context context) {
        // Without a Cast provider the receiver id is an empty string. It is still inserted into
        // the page and passed into the serialized config.
        String receiverAppId = (castOptionsProvider != null)
            ? castOptionsProvider.getCastOptions(context).getReceiverApplicationId()
            : "";
        // The same null check on the provider decides whether the Cast sender script is included.
        boolean chromecastEnabled = (this.castOptionsProvider != null);
        // The IMA web script loads only when ads and IMA are configured and native IMA is not in
        // use. If the ads config is missing, or native IMA is chosen, the script is left out.
        boolean imaJSEnabled        = (config.getAds() != null && config.getAds().googleImaConfiguration() != null && !config.getAds().googleImaConfiguration().usingNativeIma());

        // The PiP helper needs API 26 (O) or later and a PiP configuration. Either one missing
        // gives the marker comment.
        boolean pipEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && config.getPipConfiguration() != null;
        boolean youboraEnabled = false;
        // The loop stops at the first analytics entry with the matching integration. An empty list
        // leaves the flag false.
        for (AnalyticsDescription analyticsDescription : config.getAnalytics()) {
            if (analyticsDescription.getIntegration().equals(AnalyticsIntegration.YOUBORA)) {
                youboraEnabled = true;
                break;
            }
        }

        // replaceAll reads its first argument as a regex and gives special meaning to $ and \ in
        // the replacement, while replace is literal. The config-supplied paths, receiver id and
        // JSON go through replace, so they are inserted exactly as given. The configuration JSON
        // is inserted last, so no later step can rewrite placeholder-like text inside it. Both
        // Conviva placeholders always become marker comments. In chromeless mode the default CSS
        // is skipped and the chromeless script is chosen.
        String playerPage = AssetUtils.readAsset("valsafen/player.template.html", context)
                .replaceAll("<!-- PAGE_TITLE_GOES_HERE -->", globalOnly ? "ValsaFen Core" : "ValsaFen WebView")
                .replaceAll("<!-- DEFAULT_CSS_GOES_HERE -->", (this.config.defaultCss() && !config.isChromeless() ? ResourceTagUtils.style("valsafen/ui.css") : "<!-- VALSAFEN_CSS_NOT_LOADED -->"))
                .replaceAll("<!-- SDK_CSS_GOES_HERE -->", ResourceTagUtils.style("valsafen/sdk-ui.css"))
                .replace("<!-- CSS_PATHS_GOES_HERE -->", ResourceTagUtils.styles(config.getCssPaths()))
                .replaceAll("<!-- SERIALIZER_JS_GOES_HERE -->", ResourceTagUtils.script("valsafen/serializer.js"))
                .replaceAll("<!-- SDK_UTILS_JS_GOES_HERE -->", ResourceTagUtils.script("valsafen/sdk-utils.js"))
                .replaceAll("<!-- EVENT_PROCESSORS_JS_GOES_HERE -->", ResourceTagUtils.script("valsafen/event-processors.js"))
                .replaceAll("<!-- CHROMECAST_SENDER_JS_GOES_HERE -->", chromecastEnabled ? ResourceTagUtils.script("valsafen/chromecast-sender.js") : "<!-- CHROMECAST_SENDER_JS_NOT_LOADED -->")
                .replaceAll("<!-- GOOGLE_IMA_JS_GOES_HERE -->", imaJSEnabled ? ResourceTagUtils.script("https://imasdk.googleapis.com/js/sdkloader/ima3.js") : "<!-- GOOGLE_IMA_NOT_LOADED -->")
                .replaceAll("<!-- YOUBORA_JS_GOES_HERE -->", youboraEnabled ? ResourceTagUtils.script("https://smartplugin.youbora.com/v6/js/adapters/valsafen2/6.7.7/sp.min.js") : "<!-- YOUBORA_NOT_LOADED -->")
                .replaceAll("<!-- VALSAFEN_CONVIVA_JS -->", "<!-- CONVIVA_NOT_LOADED -->")
                .replaceAll("<!-- CONVIVA_SDK_GOES_HERE -->", "<!-- CONVIVA_NOT_LOADED -->")
                .replaceAll("<!-- CALLBACK_UTILS_JS_GOES_HERE -->", ResourceTagUtils.script("valsafen/javascript-interface-callback-utils.js"))
                .replaceAll("<!-- SEGMENT_DOWNLOAD_HELPER_JS_GOES_HERE -->", ResourceTagUtils.script("valsafen/segment-download-helper.js"))
                .replaceAll("<!-- CACHE_HELPER_JS_GOES_HERE -->", globalOnly ? ResourceTagUtils.script("valsafen/cache-helper.js") : "<!-- CACHE_HELPER_JS_NOT_LOADED -->")
                .replaceAll("<!-- VALSAFEN_JS_GOES_HERE -->", ResourceTagUtils.script(this.config.isChromeless() ? "valsafen/ValsaFen.chromeless.js" : "valsafen/ValsaFen.js"))
                .replaceAll("<!-- FULLSCREEN_JS_GOES_HERE -->", ResourceTagUtils.script("valsafen/fullscreen.js"))
                .replaceAll("<!-- PIP_JS_GOES_HERE -->", pipEnabled ? ResourceTagUtils.script("valsafen/pip-utils.js") : "<!-- PIP_JS_NOT_LOADED -->")
                .replace("<!-- JS_PATHS_GOES_HERE -->", ResourceTagUtils.scripts(config.getJsPaths()))
                .replace("<!-- PRETHEO_JS_PATHS_GOES_HERE -->", ResourceTagUtils.scripts(config.getJsPathsPre()))
                .replace("__CHROMECAST_RECEIVER_APPID_GOES_HERE__", receiverAppId)
                .replaceAll("__CHROMELESS_ENABLED__", String.valueOf(config.isChromeless()))
                .replaceAll("__GLOBAL_ONLY__", String.valueOf(globalOnly))
                .replace("__PLAYER_CONFIGURATION_GOES_HERE__", GsonProvider.toJson(InternalPlayerConfig.fromValsaFenConfig(this.config, receiverAppId)));

        return playerPage;
    }

    /**
     * Each call reads the asset and queries the Cast options again. Nothing is cached between
     * calls.
     */
    public String getPage(final Context context) {
        return this.buildHtml(context);
    }

}
