/*
 * Gives access to the ads of this player's ad-inserted sources and dispatches the response events
 * that concern them.
 */
package com.valsafen.android.api.verizonmedia;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaResponseEvent;
import com.valsafen.android.api.verizonmedia.ads.VerizonMediaAds;

/**
 * The Verizon Media API of a player.
 */
public interface VerizonMedia extends EventDispatcher<VerizonMediaResponseEvent> {

    VerizonMediaAds getAds();

}
