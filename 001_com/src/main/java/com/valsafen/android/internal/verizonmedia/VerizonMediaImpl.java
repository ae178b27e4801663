/*
 * Root of the Verizon Media API on the player. It builds the ads object and the JavaScript bridge
 * at construction. Callers can listen for response events on the player dispatcher under the
 * player.verizonMedia reference.
 */
package com.valsafen.android.internal.verizonmedia;

import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaResponseEvent;
import com.valsafen.android.api.verizonmedia.VerizonMedia;
import com.valsafen.android.api.verizonmedia.ads.VerizonMediaAds;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.event.JsReferenceDispatcher;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.JavaScriptBridge;

public class VerizonMediaImpl implements VerizonMedia, JsReferenceDispatcher<VerizonMediaResponseEvent> {
    private static final String PLAYER_VERIZONMEDIA_JS = "player.verizonMedia";

    private final BaseJsEventDispatcher playerEventDispatcher;
    private VerizonMediaAdsImpl ads;
    /**
     * Kept in a field so the object registered as the JavaScript interface stays reachable from
     * this instance.
     */
    private final VerizonMediaBridge bridge;

    public VerizonMediaImpl(PlayerImpl player, JavaScriptBridge javaScript) {
        this.playerEventDispatcher = player.getPlayerEventDispatcher();
        this.ads = new VerizonMediaAdsImpl(player, javaScript);
        // Must come after the ads object is created, because the bridge is wired to the exact
        // break list that object exposes. The cast relies on getAdBreaks returning
        // VerizonMediaAdBreakListImpl.
        this.bridge = new VerizonMediaBridge((VerizonMediaAdBreakListImpl) this.ads.getAdBreaks(), javaScript);
    }

    @Override
    public <T extends VerizonMediaResponseEvent> void addEventListener(EventType<T> type, EventListener<? super T> listener) {
        // Uses the player-wide dispatcher also used by the ads objects. This instance is the key,
        // so removeEventListener needs the same type and listener.
        playerEventDispatcher.addEventListener(this, type, listener);
    }

    @Override
    public VerizonMediaAds getAds() {
        return ads;
    }

    @Override
    public String getJsRef() {
        return PLAYER_VERIZONMEDIA_JS;
    }

    public BaseJsEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }

    @Override
    public <T extends VerizonMediaResponseEvent> void removeEventListener(EventType<T> type, EventListener<? super T> listener) {
        playerEventDispatcher.removeEventListener(this, type, listener);
    }
}
