/*
 * Receives Yospace analytics callbacks for one session and turns advert starts and ends into ad UI
 * changes on the YoSpaceUiBridge. The other callbacks only log, and every log line is written only
 * when YOSPACE_DEBUG_TAG is loggable at DEBUG. On advert start, it builds a list of AdSlot entries
 * and passes it to showAdUi: one entry for a linear creative and at most one for the first
 * non-linear creative. Advert end calls clearAdUi.
 */
package com.valsafen.android.internal.playback.state;

import android.util.Log;

import com.valsafen.android.internal.ads.yospace.AdSlot;
import com.valsafen.android.internal.ads.yospace.YoSpaceUiBridge;
import com.yospace.android.hls.analytic.AnalyticEventListener;
import com.yospace.android.hls.analytic.advert.AdBreak;
import com.yospace.android.hls.analytic.advert.Advert;
import com.yospace.android.hls.analytic.advert.LinearCreative;
import com.yospace.android.hls.analytic.advert.NonLinearCreative;
import com.yospace.android.hls.analytic.advert.StaticResource;
import com.yospace.android.xml.VastPayload;
import com.yospace.android.xml.VmapPayload;

import java.util.ArrayList;
import java.util.List;

public class AdEventListener implements AnalyticEventListener {
    private final YoSpaceUiBridge uiBridge;

    /**
     * Checked with Log.isLoggable, so debug output appears only when this tag is enabled at DEBUG
     * level.
     */
    public static final String YOSPACE_DEBUG_TAG = "YOSPACE_DEBUG_TAG";

    /**
     * Package-private; AbstractSessionManager.attachSession creates one per session.
     */
    AdEventListener(YoSpaceUiBridge uiBridge) {
        this.uiBridge = uiBridge;
    }

    @Override
    public void onAdvertBreakEnd(AdBreak ab) {
        if (Log.isLoggable(YOSPACE_DEBUG_TAG, Log.DEBUG)) {
            Log.d(YOSPACE_DEBUG_TAG, "onAdvertBreakEnd: " + (ab == null ? "null" : ab));
        }
    }

    @Override
    public void onAdvertBreakStart(AdBreak ab) {
        if (Log.isLoggable(YOSPACE_DEBUG_TAG, Log.DEBUG)) {
            Log.d(YOSPACE_DEBUG_TAG, "onAdvertBreakStart: " + (ab == null ? "null" : ab));
        }
    }

    @Override
    public void onAdvertEnd(Advert advert) {
        if (Log.isLoggable(YOSPACE_DEBUG_TAG, Log.DEBUG)) {
            Log.d(YOSPACE_DEBUG_TAG, "onAdvertEnd: " + (advert == null ? "null" : advert));
        }
        // Clearing on every advert end keeps a finished ad's UI from staying visible into the
        // content or the next advert.
        uiBridge.clearAdUi();
    }

    @Override
    public void onAdvertStart(Advert advert) {
        if (Log.isLoggable(YOSPACE_DEBUG_TAG, Log.DEBUG)) {
            Log.d(YOSPACE_DEBUG_TAG, "onAdvertStart: " + (advert == null ? "null" : advert));
        }
        // The list may be empty when the advert has neither a linear creative nor a static
        // non-linear one, and it is passed on anyway.
        uiBridge.showAdUi(buildAdSlots(advert));
    }

    @Override
    public void onTimelineUpdateReceived(VmapPayload vmapPayload) {
        if (Log.isLoggable(YOSPACE_DEBUG_TAG, Log.DEBUG)) {
            Log.d(YOSPACE_DEBUG_TAG, "onTimelineUpdateReceived");
        }
    }

    @Override
    public void onTrackingUrlCalled(Advert advert, String s, String s1) {
        if (Log.isLoggable(YOSPACE_DEBUG_TAG, Log.DEBUG)) {
            Log.d(YOSPACE_DEBUG_TAG, "onTrackingUrlCalled: advert: " + advert.getId() + ", type: " + s + ", url: " + s1);
        }
    }

    @Override
    public void onVastReceived(VastPayload vastPayload) {
        if (Log.isLoggable(YOSPACE_DEBUG_TAG, Log.DEBUG)) {
            Log.d(YOSPACE_DEBUG_TAG, "onVastReceived");
        }
    }

    /**
     * Builds at most two slots: the linear one carries only its click-through URL, while the
     * non-linear one also carries the resource URL and the creative id.
     */
    private ArrayList<AdSlot> buildAdSlots(Advert advert) {
        ArrayList<AdSlot> result = new ArrayList<>();
        LinearCreative linearCreative = advert.getLinearCreative();
        if (linearCreative != null) {
            String clickThrough = linearCreative.getVideoClicks().getClickThroughUrl();
            AdSlot adSlot = new AdSlot("linear", clickThrough, null, null);
            result.add(adSlot);
        }

        List<NonLinearCreative> nonLinearCreatives = advert.getNonLinearCreatives();
        // Only the first non-linear creative is considered; any later ones produce no slot.
        if (!nonLinearCreatives.isEmpty()) {
            NonLinearCreative nonLinear0 = nonLinearCreatives.get(0);
            com.yospace.android.hls.analytic.advert.NonLinearCreative firstNonLinearCreative = (com.yospace.android.hls.analytic.advert.NonLinearCreative)nonLinear0;
            // A creative whose resource is not a StaticResource produces no slot, so the resource
            // URL is read only from a static resource.
            if (firstNonLinearCreative.getResource() instanceof StaticResource) {
                String clickThrough = firstNonLinearCreative.getVideoClicks().getClickThroughUrl();
                String resourceUrl = firstNonLinearCreative.getResource().getUrl();
                String resourceCreativeType = firstNonLinearCreative.getId();
                AdSlot adSlot = new AdSlot("nonlinear", clickThrough, resourceUrl, resourceCreativeType);
                result.add(adSlot);
            }
        }

        return result;
    }
}
