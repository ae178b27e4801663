/*
 * The app's single entry point to a player. It offers accessors for the feature APIs and track
 * lists, plain getters that return state at once, and request methods for values that are only
 * available asynchronously. Commands and setters come in pairs, with and without a DoneCallback,
 * so a caller that must order steps, for example seeking only after a source is set, can chain
 * them through the callback.
 */
package com.valsafen.android.api.player;

import com.valsafen.android.api.abr.Abr;
import com.valsafen.android.api.ads.Ads;
import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.player.PlayerEvent;
import com.valsafen.android.api.hesp.HespApi;
import com.valsafen.android.api.metrics.Metrics;
import com.valsafen.android.api.player.track.mediatrack.MediaTrackList;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.api.player.track.texttrack.TextTrackList;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.timerange.TimeRanges;
import com.valsafen.android.api.verizonmedia.VerizonMedia;
import com.valsafen.android.api.vr.VR;
import com.valsafen.android.api.yospace.Yospace;

import java.util.Date;

/**
 * The player of a view. Setters and commands are sent to the player page; the overloads with a
 * {@link DoneCallback} call it once the page has carried them out. Queries answer through a
 * {@link RequestCallback}.
 */
public interface Player extends EventDispatcher<PlayerEvent> {

    /**
     * Each feature API and track list has its own accessor, so event listeners for abr, ads,
     * tracks, VR and the ad integrations are added on those objects rather than on the player.
     */
    Abr getAbr();

    Ads getAds();

    MediaTrackList<AudioQuality> getAudioTracks();

    MediaTrackList<VideoQuality> getVideoTracks();

    TextTrackList getTextTracks();

    VR getVR();

    Yospace getYospace();

    VerizonMedia getVerizonMedia();

    HespApi getHespApi();

    Metrics getMetrics();

    /**
     * The plain getters return a value directly. Current time, program date time, time ranges,
     * metrics and video size are reachable only through the request methods below.
     */
    double getDuration();

    String getError();

    double getPlaybackRate();

    PreloadType getPreload();

    ReadyState getReadyState();

    /**
     * getSource returns the full description with its sources and ads, while getSrc returns a
     * single URL string.
     */
    SourceDescription getSource();

    String getSrc();

    double getVolume();

    boolean isAutoplay();

    boolean isEnded();

    boolean isMuted();

    boolean isPaused();

    boolean isSeeking();

    void play();

    void play(DoneCallback done);

    void pause();

    void pause(DoneCallback done);

    void stop();

    void stop(DoneCallback done);

    /**
     * The result arrives later through the callback, not as a return value, so code that needs it
     * must continue inside handleResult.
     */
    void requestBuffered(RequestCallback<TimeRanges> callback);

    void requestPlayed(RequestCallback<TimeRanges> callback);

    void requestSeekable(RequestCallback<TimeRanges> callback);

    void requestCurrentTime(RequestCallback<Double> callback);

    /**
     * The answer is a Date, unlike requestCurrentTime, which gives a Double.
     */
    void requestCurrentProgramDateTime(RequestCallback<Date> callback);

    void requestMetrics(RequestCallback<Metrics> callback);

    void requestVideoWidth(RequestCallback<Integer> callback);

    void requestVideoHeight(RequestCallback<Integer> callback);

    /**
     * setAspectRatio is the only setter without a DoneCallback overload.
     */
    void setAspectRatio(AspectRatio aspectRatio);

    void setAutoplay(boolean autoplay);

    void setAutoplay(boolean autoplay, DoneCallback done);

    void setCurrentProgramDateTime(Date date);

    void setCurrentProgramDateTime(Date date, DoneCallback done);

    void setCurrentTime(double currentTime);

    void setCurrentTime(double currentTime, DoneCallback done);

    void setMuted(boolean muted);

    void setMuted(boolean muted, DoneCallback done);

    void setPlaybackRate(double playbackRate);

    void setPlaybackRate(double playbackRate, DoneCallback done);

    void setPreload(PreloadType preload);

    void setPreload(PreloadType preload, DoneCallback done);

    /**
     * Both forms of setSource take a description, which can list several streams and ads. setSrc
     * below takes one URL.
     */
    void setSource(SourceDescription source);

    void setSource(SourceDescription source, DoneCallback done);

    void setSrc(String src);

    void setSrc(String src, DoneCallback done);

    void setVolume(double volume);

    void setVolume(double volume, DoneCallback done);

}
