/*
 * Receives ad and ad-break notifications from page script through a JavaScript interface and
 * routes each to the Java object it names. Break-level calls look up the break by uid in the
 * shared break list, and ad-level calls then search that break's ads by ad uid. Adding and
 * removing whole breaks is passed to the list itself. A call whose uid or type matches nothing is
 * dropped without error.
 */
package com.valsafen.android.internal.verizonmedia;

import android.webkit.JavascriptInterface;

import com.valsafen.android.api.verizonmedia.ads.VerizonMediaAd;
import com.valsafen.android.api.verizonmedia.ads.VerizonMediaAdBreak;
import com.valsafen.android.internal.util.JavaScriptBridge;

public class VerizonMediaBridge {

    private final VerizonMediaAdBreakListImpl verizonMediaAdBreakList;

    public VerizonMediaBridge(VerizonMediaAdBreakListImpl verizonMediaAdBreakList, JavaScriptBridge javaScript) {
        this.verizonMediaAdBreakList = verizonMediaAdBreakList;
        // Registering in the constructor exposes the annotated methods to page script under the
        // name verizonMediaBridge as soon as the bridge exists.
        javaScript.addJavaScriptInterface(this, "verizonMediaBridge");
    }

    private VerizonMediaAdBreakImpl findAdBreakByUid(int uid) {
        // Linear scan over the break list. Returns the first break with the uid, or null when none
        // matches.
        for (VerizonMediaAdBreak vmab : verizonMediaAdBreakList) {
            VerizonMediaAdBreakImpl adBreak = (VerizonMediaAdBreakImpl) vmab;
            if (adBreak.getUid() == uid) {
                return adBreak;
            }
        }
        return null;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void handleAdBreakEvent(int uid, String type, String json) {
        VerizonMediaAdBreakImpl adBreak = findAdBreakByUid(uid);
        if (adBreak == null) {
            return;
        }
        // A type not listed here is ignored. A null type throws NullPointerException, as any
        // switch on a null String does.
        switch (type) {
            case "adbreakbegin":
                adBreak.handleAdBreakBegin(json);
                break;
            case "adbreakend":
                adBreak.handleAdBreakEnd(json);
                break;
            case "adbreakskip":
                adBreak.handleAdBreakSkip(json);
                break;
            case "updateadbreak":
                adBreak.handleAdBreakUpdate(json);
                break;
        }
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void handleAdEvent(int uid, int adUid, String type, String json) {
        VerizonMediaAdBreakImpl adBreak = findAdBreakByUid(uid);
        if (adBreak == null) {
            return;
        }
        VerizonMediaAdImpl ad = null;
        // The ad must belong to the given break; an ad uid present only in another break is
        // ignored.
        for (VerizonMediaAd vmad : adBreak.getAds()) {
            VerizonMediaAdImpl candidate = (VerizonMediaAdImpl) vmad;
            if (candidate.getUid() == adUid) {
                ad = candidate;
                break;
            }
        }
        if (ad == null) {
            return;
        }

        switch (type) {
            case "adbegin":
                ad.handleAdBegin(json);
                break;
            case "adend":
                ad.handleAdEnd(json);
                break;
            case "adcomplete":
                ad.handleAdComplete(json);
                break;
            case "adfirstquartile":
                ad.handleAdFirstQuartile(json);
                break;
            case "adthirdquartile":
                ad.handleAdThirdQuartile(json);
                break;
            case "admidpoint":
                ad.handleAdMidpoint(json);
                break;
            // Removal is handled by the break's ad list rather than the ad. It runs only after the
            // ad uid has matched, so a remove for an unknown ad does nothing.
            case "removead":
                ((VerizonMediaAdListImpl) adBreak.getAds()).handleRemoveAd(json);
                break;
        }
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void handleAddAdBreak(String json) {
        verizonMediaAdBreakList.addAdBreak(json);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void handleRemoveAdBreak(String json) {
        verizonMediaAdBreakList.removeAdBreak(json);
    }
}
