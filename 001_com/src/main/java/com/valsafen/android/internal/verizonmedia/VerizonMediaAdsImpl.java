/*
 * Gives the public ads API a single VerizonMediaAdBreakList built from the player's event
 * dispatcher. It answers break and current-ad queries from that list and sends skip straight to
 * JavaScript.
 */
package com.valsafen.android.internal.verizonmedia;

import com.valsafen.android.api.verizonmedia.ads.VerizonMediaAdBreak;
import com.valsafen.android.api.verizonmedia.ads.VerizonMediaAdBreakList;
import com.valsafen.android.api.verizonmedia.ads.VerizonMediaAdList;
import com.valsafen.android.api.verizonmedia.ads.VerizonMediaAds;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.JavaScriptBridge;

public class VerizonMediaAdsImpl implements VerizonMediaAds {

    private static final String PLAYER_VERIZONMEDIA_ADS_JS = "player.verizonMedia.ads";
    public static final String VERIZONMEDIA_EVENT_NULLIFIER_FUNC = "verizonMediaAndroidClient.emptyProcessor";
    public static final String VERIZONMEDIA_REMOVE_AD_PROCESSOR = "verizonMediaAndroidClient.removeAdProcessor";

    private JavaScriptBridge javaScript;
    private VerizonMediaAdBreakListImpl adbreakList;

    VerizonMediaAdsImpl(PlayerImpl player, JavaScriptBridge javaScript) {
        this.javaScript = javaScript;
        // Created once per instance, so getAdBreaks always returns the same list object.
        // VerizonMediaImpl casts it back to VerizonMediaAdBreakListImpl for the bridge.
        this.adbreakList = new VerizonMediaAdBreakListImpl(player.getPlayerEventDispatcher(), javaScript);
    }

    @Override
    public VerizonMediaAdBreakList getAdBreaks() {
        return adbreakList;
    }

    @Override
    public VerizonMediaAdBreak getCurrentAdBreak() {
        return adbreakList.getCurrentAdBreak();
    }

    @Override
    public VerizonMediaAdList getCurrentAds() {
        return adbreakList.getCurrentAds();
    }

    @Override
    public void skip() {
        // Sends the skip call as a fixed script; no Java-side state is changed here.
        javaScript.execute("player.verizonMedia.ads.skip();");
    }
}
