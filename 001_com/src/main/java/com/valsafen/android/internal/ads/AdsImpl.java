/*
 * Bridges the JavaScript player's ads object to Java. Commands are sent as script strings. Queries
 * run a script whose string result comes back to a ValueCallback, is parsed into Ad or AdBreak
 * objects by the factories, and is then passed to the caller's RequestCallback. Listeners are not
 * stored here but registered on the shared player event dispatcher along with this object, whose
 * getJsRef tells the dispatcher which script object to listen on.
 */
package com.valsafen.android.internal.ads;

import android.webkit.ValueCallback;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.ads.AdBreak;
import com.valsafen.android.api.ads.Ads;
import com.valsafen.android.api.ads.Omid;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.ads.AdEvent;
import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.api.source.addescription.AdDescription;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.event.JsReferenceDispatcher;
import com.valsafen.android.internal.omid.OmidImpl;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.gson.GsonProvider;
import com.valsafen.android.internal.util.json.JsonArrayWrapper;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of Ads API.
 */
public class AdsImpl implements Ads, JsReferenceDispatcher<AdEvent> {

    /**
     * Prefix of every script this class sends, and also the reference it gives the event
     * dispatcher.
     */
    private static final String PLAYER_ADS_JS = "player.ads";

    private final JavaScriptBridge javascript;
    private final OmidImpl omid;
    private final BaseJsEventDispatcher playerEventDispatcher;

    public AdsImpl(JavaScriptBridge javascript, BaseJsEventDispatcher playerEventDispatcher) {
        this.javascript = javascript;
        this.playerEventDispatcher = playerEventDispatcher;
        // Created once per instance, so getOmid always returns the same object.
        this.omid = new OmidImpl();
    }

    @Override
    public <T extends AdEvent> void addEventListener(EventType<T> type, EventListener<? super T> listener) {
        // Passing this lets the dispatcher bind the listener to the "player.ads" reference
        // returned by getJsRef.
        playerEventDispatcher.addEventListener(this, type, listener);
    }

    @Override
    public String getJsRef() {
        return PLAYER_ADS_JS;
    }

    @Override
    public Omid getOmid() {
        return this.omid;
    }

    public BaseJsEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }

    @Override
    public <T extends AdEvent> void removeEventListener(EventType<T> type, EventListener<? super T> listener) {
        playerEventDispatcher.removeEventListener(this, type, listener);
    }

    @Override
    public void requestCurrentAdBreak(RequestCallback<AdBreak> callback) {
        // The current break is passed through the page's serializer replacer before its result is
        // returned as a string.
        final String script = "AndroidSdkSerializer.adBreakReplacer(" + PLAYER_ADS_JS + ".currentAdBreak" + ")";

        javascript.execute(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {
                AdBreak adBreak = null;
                // A result equal to the text "null" means there is no current break and skips
                // parsing.
                if (!"null".equals(result)) {
                    JsonObjectWrapper adBreakJson = new JsonObjectWrapper(result);
                    adBreak = AdBreakFactory.createAdBreak(adBreakJson);
                }
                // The callback runs in both cases, receiving null when there is no break.
                callback.handleResult(adBreak);
            }
        });
    }

    @Override
    public void requestCurrentAds(RequestCallback<List<Ad>> callback) {
        // Each ad is mapped through the serializer in JavaScript, so the result is a JSON array of
        // ad objects.
        javascript.execute(PLAYER_ADS_JS + ".currentAds.map(ad => AndroidSdkSerializer.adReplacer(ad))", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {
                // The result is parsed directly as an array; entries whose type createAd cannot
                // handle become null.
                callback.handleResult(AdFactory.createAds(new JsonArrayWrapper(result)));
            }
        });
    }

    @Override
    public void requestPlaying(RequestCallback<Boolean> callback) {

        javascript.execute(PLAYER_ADS_JS + ".playing", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {
                // Boolean.valueOf is true only for the text "true", ignoring case. Any other
                // result, including "null", gives false.
                callback.handleResult(Boolean.valueOf(result));
            }
        });
    }

    @Override
    public void requestScheduledAds(RequestCallback<List<Ad>> callback) {
        javascript.execute(PLAYER_ADS_JS + ".scheduledAds", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {
                List<Ad> scheduledAds = new ArrayList<>();
                // A null or empty result gives an empty list instead of being parsed.
                if (result != null && !result.equals("")) {
                    JsonArrayWrapper scheduledAdsJsonArray = new JsonArrayWrapper(result);
                    for (int i = 0; i < scheduledAdsJsonArray.length(); i++) {
                        // Ads that createAd cannot type are added as null entries.
                        scheduledAds.add(AdFactory.createAd(scheduledAdsJsonArray.getJSONObject(i)));
                    }
                }
                callback.handleResult(scheduledAds);
            }
        });
    }

    @Override
    public void schedule(AdDescription adDescription) {
        // The description is serialized through the shared Gson setup and passed to schedule as an
        // object literal argument.
        String script = PLAYER_ADS_JS + ".schedule(" + GsonProvider.toJson(adDescription) + ")";
        javascript.execute(script);
    }

    @Override
    public void skip() {
        // Sent without a callback, so no result is read back.
        javascript.execute(PLAYER_ADS_JS + ".skip()");
    }
}
