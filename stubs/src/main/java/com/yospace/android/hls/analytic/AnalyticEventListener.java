/*
 * Stand-in for the Yospace SDK (server-side ad insertion analytics; not served by any registry).
 * The service is not rebuilt: a session never reaches it, so creating one always reports
 * NO_ANALYTICS (the stream is played as it is, without ad tracking).
 */
package com.yospace.android.hls.analytic;

import com.yospace.android.hls.analytic.advert.AdBreak;
import com.yospace.android.hls.analytic.advert.Advert;
import com.yospace.android.xml.VastPayload;
import com.yospace.android.xml.VmapPayload;

public interface AnalyticEventListener {

    void onAdvertBreakEnd(AdBreak adBreak);

    void onAdvertBreakStart(AdBreak adBreak);

    void onAdvertEnd(Advert advert);

    void onAdvertStart(Advert advert);

    void onTimelineUpdateReceived(VmapPayload vmapPayload);

    void onTrackingUrlCalled(Advert advert, String type, String url);

    void onVastReceived(VastPayload vastPayload);
}
