/*
 * Reads of ad state are asynchronous: each request method passes its answer to a RequestCallback
 * rather than returning it. Schedule and skip are commands that return nothing.
 */
package com.valsafen.android.api.ads;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.ads.AdEvent;
import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.api.source.addescription.AdDescription;

import java.util.List;

/**
 * The ads API of a player: schedules ads and reports the ones that play.
 */
public interface Ads extends EventDispatcher<AdEvent> {

    Omid getOmid();

    void requestCurrentAdBreak(RequestCallback<AdBreak> callback);

    void requestCurrentAds(RequestCallback<List<Ad>> callback);

    void requestPlaying(RequestCallback<Boolean> callback);

    void requestScheduledAds(RequestCallback<List<Ad>> callback);

    void schedule(AdDescription adDescription);

    void skip();

}
