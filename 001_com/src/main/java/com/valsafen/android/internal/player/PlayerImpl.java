/*
 * Mirrors a JavaScript player running in a web view as a Java player object: commands are sent as
 * script strings through the JavaScript bridge, and state comes back either as event data or as
 * async query results. Event processors registered in the constructor keep the cached fields
 * (duration, volume, paused, ended, ready state and others) in step with events from JavaScript,
 * so the getters answer at once without a script round trip. Values not cached are fetched on
 * demand by the request methods, which parse the returned string and pass the result to the
 * caller's callback. Setting a source first runs it through the registered source interceptors,
 * which the SourceMutatorCallback chain walks, and only then sends it to JavaScript.
 */
package com.valsafen.android.internal.player;

import android.util.Log;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.valsafen.android.api.ValsaFenConfig;
import com.valsafen.android.api.abr.Abr;
import com.valsafen.android.api.ads.Ads;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.DurationChangeEvent;
import com.valsafen.android.api.event.player.EndedEvent;
import com.valsafen.android.api.event.player.ErrorEvent;
import com.valsafen.android.api.event.player.PauseEvent;
import com.valsafen.android.api.event.player.PlayEvent;
import com.valsafen.android.api.event.player.PlayerEvent;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.api.event.player.RateChangeEvent;
import com.valsafen.android.api.event.player.ReadyStateChangeEvent;
import com.valsafen.android.api.event.player.SeekedEvent;
import com.valsafen.android.api.event.player.SeekingEvent;
import com.valsafen.android.api.event.player.SourceChangeEvent;
import com.valsafen.android.api.event.player.VolumeChangeEvent;
import com.valsafen.android.api.hesp.HespApi;
import com.valsafen.android.api.metrics.Metrics;
import com.valsafen.android.api.player.AspectRatio;
import com.valsafen.android.api.player.DoneCallback;
import com.valsafen.android.api.player.Player;
import com.valsafen.android.api.player.PreloadType;
import com.valsafen.android.api.player.ReadyState;
import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.source.TypedSource;
import com.valsafen.android.api.timerange.TimeRanges;
import com.valsafen.android.api.verizonmedia.VerizonMedia;
import com.valsafen.android.api.vr.VR;
import com.valsafen.android.api.yospace.Yospace;
import com.valsafen.android.internal.ViewDetachedException;
import com.valsafen.android.internal.abr.AbrImpl;
import com.valsafen.android.internal.ads.AdsImpl;
import com.valsafen.android.internal.contentprotection.ContentProtectionDownwardBridge;
import com.valsafen.android.internal.contentprotection2.ContentProtectionRegistry;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.JsReferenceDispatcher;
import com.valsafen.android.internal.ima.controller.ImaController;
import com.valsafen.android.internal.metrics.MetricsController;
import com.valsafen.android.internal.track.list.AudioTrackList;
import com.valsafen.android.internal.track.list.QualityTrackList;
import com.valsafen.android.internal.track.list.VideoTrackList;
import com.valsafen.android.internal.u.d.d.tracklist.TextTrackListImpl;
import com.valsafen.android.internal.sdk.SdkInstanceProvider;
import com.valsafen.android.internal.timerange2.TimeRangesFactory;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.gson.GsonProvider;
import com.valsafen.android.internal.util.json.JsonArrayWrapper;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;
import com.valsafen.android.internal.util.lifecycle.LifecycleListenerRegistry;
import com.valsafen.android.internal.util.web.InterceptorChain;
import com.valsafen.android.internal.vr.PlayerVR;
import com.valsafen.android.internal.verizonmedia.VerizonMediaImpl;
import com.valsafen.android.internal.webview.PlayerWebView;
import com.valsafen.android.internal.yospace.YospaceImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

/**
 * Implementation of the {@link Player} interface.
 */
public class PlayerImpl implements Player, JsReferenceDispatcher<PlayerEvent> {

    /**
     * Log tag for the error messages written by the getters that return null.
     */
    private static final String TAG = "ValsaFen";
    /**
     * Returned by getJsRef; it is also the global JavaScript variable that every script string in
     * this class addresses.
     */
    protected final static String JS_OBJECT_NAME = "player";

    /**
     * An interface to the JavaScript in the embedded WebView.
     */
    protected final JavaScriptBridge javaScript;

    /**
     * A dispatcher for events originating from the JavaScript aspect of a Player instance.
     */
    private final BaseJsEventDispatcher playerEventDispatcher;

    /**
     * The configuration for the Player instance that this implementation is backing.
     */
    private final ValsaFenConfig playerConfig;

    /**
     * Collection of strategies to manipulate the source before being set.
     */
    private final List<SourceInterceptor> sourceMutators;

    /**
     * Collection of possible video tracks available for the current source description.
     */
    private final QualityTrackList<VideoQuality> videoTracks;

    /**
     * Collection of possible audio tracks available for the current source description.
     */
    private final QualityTrackList<AudioQuality> audioTracks;

    /**
     * Collection of text tracks loaded for the current source description.
     */
    private final TextTrackListImpl textTracks;

    /**
     * An instance implementing the {@link Ads} interface.
     */
    private final AdsImpl ads;

    /**
     * An instance implementing the {@link Abr} interface.
     */
    private final AbrImpl abr;

    /**
     * An instance implementing a controller for metrics.
     */
    private final MetricsController metricsController;

    /**
     * A downward bridge for content protection integrations.
     */
    private final ContentProtectionDownwardBridge contentProtectionIntegrationBridge;

    /**
     * An instance implementing VR support.
     */
    private final PlayerVR vr;

    /**
     * An instance implementing the {@link Yospace} interface.
     */
    private final YospaceImpl yospace;

    /**
     * An instance implementing the {@link VerizonMedia} interface.
     */
    private final VerizonMediaImpl verizonMedia;

    /**
     * An instance implementing Google IMA support.
     */
    private final ImaController googleImaIntegration;

    /**
     * An instance that manages different states in the life cycle of the {@link PlayerImpl}.
     */
    private final LifecycleListenerRegistry lifecycleManager;

    /**
     * Cached only from setAutoplay, never read back from JavaScript. setSource and setSrc read it
     * to call play() right after a new source is sent.
     */
    private boolean autoplay = false;

    // Player
    private double duration = 0.0;
    /**
     * Assigned by setSource only after every interceptor has passed the description on, and by
     * setSrc straight away; getSrc reads its first typed source.
     */
    private SourceDescription source = null;
    /**
     * This is not queried from JavaScript, so it reads the normal rate 1.0 until the first
     * RATECHANGE event.
     */
    private double playbackRate = 1.0;
    /**
     * Starts at 1.0 and is then overwritten by the async query in initializeFromJavaScript and by
     * each VOLUMECHANGE event. setVolume does not change it directly.
     */
    private double volume = 1.0;
    /**
     * Set by ENDED and cleared by PLAY, SEEKING and SOURCECHANGE events.
     */
    private boolean ended = false;
    /**
     * True until a PLAY event, and set back to true by PAUSE and SOURCECHANGE events.
     */
    private boolean paused = true;
    private boolean muted = false;
    /**
     * Cached in Java only; setPreload writes it after sending the script, and no event updates it.
     */
    private PreloadType preload = PreloadType.AUTO;
    /**
     * Replaced by each READYSTATECHANGE event.
     */
    private ReadyState readyState = ReadyState.HAVE_NOTHING;
    /**
     * True between a SEEKING event and the next SEEKED event.
     */
    private boolean seeking = false;
    /**
     * Null until the first ERROR event. After that it holds the latest error message, and no shown
     * code clears it.
     */
    private String error;

    /**
     * Create a new instance that is able to communicate with the JavaScript in the given {@link PlayerWebView} using the given {@link JavaScriptBridge}.
     *
     * @param playerWebView       The web view that contains the JS for the player.
     * @param javaScriptBridge    The bridge to communicate with that JS.
     * @param playerEventDispatcher Dispatcher for JS events.
     * @param playerConfig          Configuration for the player instance to be configured.
     * @param interceptorChain    The interceptor chain; not used by this implementation.
     * @param lifecycleManager    The manager that will manage different states in the player's life cycle.
     */
    public PlayerImpl(final PlayerWebView playerWebView, final JavaScriptBridge javaScriptBridge, final BaseJsEventDispatcher playerEventDispatcher,
                      ValsaFenConfig playerConfig, final InterceptorChain interceptorChain, final LifecycleListenerRegistry lifecycleManager) {

        this.javaScript = javaScriptBridge;
        this.playerEventDispatcher = playerEventDispatcher;
        this.playerConfig = playerConfig;
        // Must exist before createMetricsController runs a few lines below, because that method
        // adds the metrics controller to this list.
        this.sourceMutators = new ArrayList<>();

        // The track lists share the player's dispatcher so they can take track events from
        // JavaScript; the text track list also gets the bridge so it can send commands.
        this.videoTracks = new VideoTrackList(playerEventDispatcher);
        this.audioTracks = new AudioTrackList(playerEventDispatcher);
        this.textTracks = new TextTrackListImpl(playerEventDispatcher, javaScriptBridge);
        this.ads = new AdsImpl(javaScriptBridge, playerEventDispatcher);

        this.abr = new AbrImpl(javaScriptBridge);
        this.metricsController = createMetricsController();
        // Needs javaScript, which is assigned above, and returns null when the web view is
        // detached.
        this.contentProtectionIntegrationBridge = createContentProtectionBridge(playerWebView);
        // These final fields are always null in this class. getVR, getYospace and getVerizonMedia
        // log and return null.
        this.vr = null;
        this.yospace = null;
        this.verizonMedia = null;
        // Reads this.playerConfig inside the helper, so playerConfig has to be assigned before
        // this call.
        this.googleImaIntegration = createGoogleImaIntegration(playerConfig, playerWebView);
        this.lifecycleManager = lifecycleManager;

        // Processors are registered before the initial property queries are sent, so events that
        // arrive while those queries are pending also update the cached fields.
        registerEventProcessors();
        initializeFromJavaScript();
    }

    /**
     * Gets the content protection registry from the shared SDK instance tied to the web view's
     * context. If the view is detached it returns null, and destroy checks for that null.
     */
    private ContentProtectionDownwardBridge createContentProtectionBridge(PlayerWebView playerWebView) {
        try {
            ContentProtectionRegistry contentProtectionRegistry =
                SdkInstanceProvider.getSharedInstance(playerWebView.getAsView().getContext()).getContentProtectionIntegrationInitProvider();
            return new ContentProtectionDownwardBridge(javaScript, contentProtectionRegistry);
        } catch (ViewDetachedException e) {
            return null;
        }
    }

    /**
     * Builds a native ad controller only when the config has ads, those ads have the nested ad
     * configuration, and that configuration asks for the native path. The web view's parent is
     * cast to ViewGroup to host the ad UI. The result is null when any condition fails or the view
     * is detached, and shouldContinuePlayback treats null as "no ad shown".
     */
    private ImaController createGoogleImaIntegration(ValsaFenConfig playerConfig, PlayerWebView playerWebView) {
        ImaController controller = null;
        if (playerConfig.getAds() != null && playerConfig.getAds().googleImaConfiguration() != null && playerConfig.getAds().googleImaConfiguration().usingNativeIma()) {
            try {
                controller = new ImaController(this, (ViewGroup) playerWebView.getAsView().getParent(), this.playerConfig.getUi());
            } catch (ViewDetachedException ignored) {
            }
        }
        return controller;
    }

    /**
     * Registers one processor per player event type. Each processor writes the event's data into
     * the matching cached field, so the Java getters reflect the JavaScript player's latest
     * reported state.
     */
    private void registerEventProcessors() {
        // reset track mirroring and playback state when the source changes in JS
        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.SOURCECHANGE, new EventProcessor<SourceChangeEvent>() {
            @Override
            public void handle(SourceChangeEvent event, JsonObjectWrapper dataJSON) {
                // A new source invalidates the cached track mappings; the JavaScript and Java
                // track objects are paired again as the new source's tracks arrive.
                resetMirroringMaps(PlayerImpl.this);
                paused = true;
                ended = false;
            }
        });

        //update the duration when it changes in JS
        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.DURATIONCHANGE, new EventProcessor<DurationChangeEvent>() {
            @Override
            public void handle(DurationChangeEvent event, JsonObjectWrapper dataJSON) {
                duration = event.getDuration();
            }
        });

        //update volume and muted when they change in JS
        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.VOLUMECHANGE, new EventProcessor<VolumeChangeEvent>() {
            @Override
            public void handle(VolumeChangeEvent event, JsonObjectWrapper dataJSON) {
                volume = event.getVolume();
                // Volume comes from the typed event, but muted is read from the raw event JSON
                // because the event object carries only the volume.
                muted = dataJSON.getBoolean("muted");
            }
        });
        // update ended when it changes in JS

        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.ENDED, new EventProcessor<EndedEvent>() {
            @Override
            public void handle(EndedEvent event, JsonObjectWrapper dataJSON) {
                ended = true;
            }
        });
        // update paused when it changes in JS
        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.PAUSE, new EventProcessor<PauseEvent>() {
            @Override
            public void handle(PauseEvent event, JsonObjectWrapper dataJSON) {
                paused = true;
            }
        });
        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.PLAY, new EventProcessor<PlayEvent>() {
            @Override
            public void handle(PlayEvent event, JsonObjectWrapper dataJSON) {
                // Starting playback also clears ended, so replaying after the end reports ended as
                // false.
                ended = false;
                paused = false;
            }
        });
        // update readyState when it changes in JS
        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.READYSTATECHANGE, new EventProcessor<ReadyStateChangeEvent>() {
            @Override
            public void handle(ReadyStateChangeEvent event, JsonObjectWrapper dataJSON) {
                readyState = event.getReadyState();
            }
        });
        // update seeking when it changes in JS
        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.SEEKING, new EventProcessor<SeekingEvent>() {
            @Override
            public void handle(SeekingEvent event, JsonObjectWrapper dataJSON) {
                // Seeking away from the end means the media is no longer ended, so ended is
                // cleared here as well as on PLAY.
                ended = false;
                seeking = true;
            }
        });
        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.SEEKED, new EventProcessor<SeekedEvent>() {
            @Override
            public void handle(SeekedEvent event, JsonObjectWrapper dataJSON) {
                seeking = false;
            }
        });
        // update playbackRate
        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.RATECHANGE, new EventProcessor<RateChangeEvent>() {
            @Override
            public void handle(RateChangeEvent event, JsonObjectWrapper dataJSON) {
                playbackRate = event.getPlaybackRate();
            }
        });
        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.ERROR, new EventProcessor<ErrorEvent>() {
            @Override
            public void handle(ErrorEvent event, JsonObjectWrapper dataJSON) {
                error = event.getError();
            }
        });
    }

    /**
     * Creates the metrics controller and registers it as a source interceptor. Every setSource
     * call therefore passes the description through it before the description reaches JavaScript.
     */
    private MetricsController createMetricsController() {
        MetricsController c = new MetricsController(this);
        this.sourceMutators.add(c);
        return c;
    }

    /**
     * Static so it can be called from the anonymous SOURCECHANGE processor with the outer
     * instance; it clears the JavaScript-to-Java mirroring of the text, audio and video track
     * lists.
     */
    static void resetMirroringMaps(PlayerImpl p) {
        p.textTracks.resetMirroringMap();
        p.audioTracks.resetMirroringMap();
        p.videoTracks.resetMirroringMap();
    }

    /**
     * Initializes the state of this instance by querying properties of the JavaScript for their values asynchronously.
     */
    private void initializeFromJavaScript() {
        // The reply is async and arrives as a string. Boolean.parseBoolean gives true only for
        // "true" (case-insensitive), so any other reply leaves muted false.
        javaScript.execute("player.muted", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                muted = Boolean.parseBoolean(s);
            }
        });

        javaScript.execute("player.volume", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                // If the reply is not a number, volume keeps its previous value, which is 1.0
                // unless a VOLUMECHANGE event arrived first.
                try {
                    volume = Double.parseDouble(s);
                } catch (NumberFormatException ex) {
                    // do nothing
                }
            }
        });

    }

    // -------------------------------------------------------------------------
    //  Implementation of Player interface
    // -------------------------------------------------------------------------

    @Override
    public <T extends PlayerEvent> void addEventListener(EventType<T> type,
                                                         EventListener<? super T> listener) {
        playerEventDispatcher.addEventListener(this, type, listener);
    }

    /**
     * Same as destroy(DoneCallback) with no callback.
     */
    public void destroy() {
        destroy(null);
    }

    /**
     * Resets the metrics timer, tears down the content protection bridge when one was created, and
     * then calls the callback at once on the calling thread; no script is sent to JavaScript.
     */
    public void destroy(final DoneCallback callback) {
        this.metricsController.resetMetricsTimer();
        if(null != contentProtectionIntegrationBridge) {
            contentProtectionIntegrationBridge.onDestroy();
        }
        if (callback != null) {
            callback.handleResult();
        }
    }

    /**
     * Returns the interface to the ABR API.
     */
    @Override
    public Abr getAbr() {
        return this.abr;
    }

    @Override
    public Ads getAds() {
        return ads;
    }

    @Override
    public QualityTrackList<AudioQuality> getAudioTracks() {
        return this.audioTracks;
    }

    public ValsaFenConfig getConfig() {
        return this.playerConfig;
    }

    @Override
    public double getDuration() {
        return this.duration;
    }

    @Override
    public String getError() {
        return this.error;
    }

    @Override
    public HespApi getHespApi() {
        // Logs an error and returns null on every call; no object is created.
        Log.e(TAG, "trying to do getHespApi(), but HESP feature is not enabled in this build. Returning null.");
        return null;
    }

    /**
     * Returns the JavaScript bridge that is associated with this player.
     *
     * @return The otherwise internal object.
     */
    public JavaScriptBridge getJavaScript() {
        return this.javaScript;
    }

    @Override
    public String getJsRef() {
        return JS_OBJECT_NAME;
    }

    /**
     * Returns the life cycle manager.
     *
     * @return The object to manage the different states' listeners in the life manager.
     */
    public LifecycleListenerRegistry getLifeCycleManager() {
        return lifecycleManager;
    }

    @Override
    public Metrics getMetrics() {
        // Returns the controller's current metrics object without asking JavaScript;
        // requestMetrics refreshes it first.
        return this.metricsController.getMetrics();
    }

    @Override
    public double getPlaybackRate() {
        // Changed only by RATECHANGE events; setPlaybackRate sends the script but does not write
        // this field itself.
        return this.playbackRate;
    }

    /**
     * Returns the event dispatcher that is associated with this player.
     *
     * @return The otherwise internal object.
     */
    public BaseJsEventDispatcher getPlayerEventDispatcher() {
        return this.playerEventDispatcher;
    }

    @Override
    public PreloadType getPreload() {
        return this.preload;
    }

    @Override
    public ReadyState getReadyState() {
        return this.readyState;
    }

    @Override
    public SourceDescription getSource() {
        return this.source;
    }

    @Override
    public String getSrc() {
        try {
            // This returns an empty string when no source is set or its sources list is null or
            // empty.
            TypedSource typedSrc = this.source.getSources().get(0);
            return typedSrc.getSrc();
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            return "";
        }
    }

    @Override
    public TextTrackListImpl getTextTracks() {
        return this.textTracks;
    }

    @Override
    public VR getVR() {
        // Logs an error and returns null on every call, which matches the vr field always being
        // null in this class.
        Log.e(TAG, "trying to do getVR(), but vr feature is not enabled in this build. Returning null.");
        return null;
    }

    @Override
    public VerizonMedia getVerizonMedia() {
        // Logs an error and returns null on every call; the matching field is always null in this
        // class.
        Log.e(TAG, "trying to do getVerizonMedia(), but VerizonMedia feature is not enabled in this build. Returning null.");
        return null;
    }

    @Override
    public QualityTrackList<VideoQuality> getVideoTracks() {
        return this.videoTracks;
    }

    @Override
    public double getVolume() {
        return this.volume;
    }

    @Override
    public Yospace getYospace() {
        // Logs an error and returns null on every call; the matching field is always null in this
        // class.
        Log.e(TAG, "trying to do getYospace(), but Yospace feature is not enabled in this build. Returning null.");
        return null;
    }

    @Override
    public boolean isAutoplay() {
        return autoplay;
    }

    @Override
    public boolean isEnded() {
        return ended;
    }

    @Override
    public boolean isMuted() {
        return this.muted;
    }

    @Override
    public boolean isPaused() {
        return this.paused;
    }

    @Override
    public boolean isSeeking() {
        return this.seeking;
    }

    @Override
    public void pause() {
        pause(null);
    }

    @Override
    public void pause(DoneCallback done) {
        // Sends the pause command only. The paused field changes later, when JavaScript fires a
        // PAUSE event.
        javaScript.execute("player.pause()", done);
    }

    @Override
    public void play() {
        play(null);
    }


    @Override
    public void play(DoneCallback done) {
        // Sends the play command only. The paused and ended fields change later, when the PLAY
        // event arrives.
        javaScript.execute("player.play()", done);
    }

    @Override
    public <T extends PlayerEvent> void removeEventListener(EventType<T> type,
                                                            EventListener<? super T> listener) {
        playerEventDispatcher.removeEventListener(this, type, listener);
    }

    @Override
    public void requestBuffered(final RequestCallback<TimeRanges> callback) {
        // The helper turns the JavaScript TimeRanges object into an array, which the bridge
        // returns as a JSON string for JsonArrayWrapper to parse.
        String command = "AndroidSdkSerializer.timeRangesToArray(player.buffered)";
        javaScript.execute(command, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String buffered) {

                // A null callback is allowed: the script still runs, but its result is discarded.
                if (callback != null) {
                    JsonArrayWrapper bufferedJson = new JsonArrayWrapper(buffered);
                    TimeRanges timeRanges = TimeRangesFactory.createTimeRanges(bufferedJson.getInternalJsonArray());
                    callback.handleResult(timeRanges);
                }
            }
        });
    }

    @Override
    public void requestCurrentProgramDateTime(final RequestCallback<Date> callback) {
        String command = "player.currentProgramDateTime.getTime()";
        javaScript.execute(command, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

                if (callback != null) {
                    // The script yields the epoch milliseconds as a string, and DateParser turns
                    // that string back into a Date.
                    Date date = DateParser.parseDate(value);
                    callback.handleResult(date);
                }
            }
        });
    }

    @Override
    public void requestCurrentTime(final RequestCallback<Double> callback) {
        String command = "player.currentTime";
        javaScript.execute(command, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {

                if (callback != null) {
                    // Falls back to 0 when the reply is null or not a number. The null check is
                    // needed because Double.parseDouble(null) throws NullPointerException, not
                    // NumberFormatException. For example "12.5" gives 12.5, and "undefined" gives
                    // 0.
                    double currentTime = 0;
                    try {
                        if (result != null) {
                            currentTime = Double.parseDouble(result);
                        }
                    } catch (NumberFormatException ignored) {
                    }
                    callback.handleResult(currentTime);
                }
            }
        });
    }

    @Override
    public void requestMetrics(RequestCallback<Metrics> callback) {
        // Unlike the other request methods, this one rejects a null callback because the metrics
        // controller always delivers its result to it.
        if (callback == null) {
            throw new IllegalArgumentException("The given callback cannot be null.");
        }
        this.metricsController.updateMetrics(callback);
    }

    @Override
    public void requestPlayed(final RequestCallback<TimeRanges> callback) {
        String command = "AndroidSdkSerializer.timeRangesToArray(player.played)";
        javaScript.execute(command, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {

                if (callback != null) {
                    JsonArrayWrapper timeRangesJson = new JsonArrayWrapper(result);
                    TimeRanges timeRanges = TimeRangesFactory.createTimeRanges(timeRangesJson.getInternalJsonArray());
                    callback.handleResult(timeRanges);
                }
            }
        });
    }

    @Override
    public void requestSeekable(final RequestCallback<TimeRanges> callback) {
        String command = "AndroidSdkSerializer.timeRangesToArray(player.seekable)";
        javaScript.execute(command, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {

                if (callback != null) {
                    JsonArrayWrapper timeRangesJson = new JsonArrayWrapper(result);
                    TimeRanges timeRanges = TimeRangesFactory.createTimeRanges(timeRangesJson.getInternalJsonArray());
                    callback.handleResult(timeRanges);
                }
            }
        });
    }

    @Override
    public void requestVideoHeight(final RequestCallback<Integer> callback) {
        String command = "player.videoHeight";
        javaScript.execute(command, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {

                if (callback != null) {
                    int height = 0;
                    try {
                        // Integer.parseInt throws NumberFormatException for null, for decimals
                        // such as "720.0" and for "undefined", so each of those gives a height of
                        // 0.
                        height = Integer.parseInt(result);
                    } catch (NumberFormatException ignored) {
                    }
                    callback.handleResult(height);
                }
            }
        });
    }

    @Override
    public void requestVideoWidth(final RequestCallback<Integer> callback) {
        String command = "player.videoWidth";
        javaScript.execute(command, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {

                if (callback != null) {
                    int width = 0;
                    try {
                        // Fails in the same way as the height request; any reply that is not an
                        // integer gives a width of 0.
                        width = Integer.parseInt(result);
                    } catch (NumberFormatException ignored) {
                    }
                    callback.handleResult(width);
                }
            }
        });
    }

    @Override
    public void setAspectRatio(AspectRatio aspectRatio) {
        // map the aspect ratio's position in its enum onto a CSS object-fit value
        String css;
        // Chooses by the enum constant's position: ordinal 1 gives "fill", ordinal 2 gives
        // "cover", and every other ordinal, including 0, gives "contain".
        switch (aspectRatio.ordinal()) {
            case 1:
                css = "fill";
                break;
            case 2:
                css = "cover";
                break;
            default:
                css = "contain";
                break;
        }
        // Applies the object-fit value to every video element inside the player skin that exists
        // when the script runs.
        String script = "for(let video of document.querySelectorAll('.valsafen-skin video')) {\n\n" +
                "   video.style.objectFit = \"" + css + "\";\n" +
                "}";
        javaScript.execute(script);
    }

    @Override
    public void setAutoplay(boolean autoplay) {
        setAutoplay(autoplay, null);
    }

    @Override
    public void setAutoplay(boolean autoplay, final DoneCallback done) {
        // The cache is written before the script is sent, so isAutoplay returns the new value even
        // before JavaScript has applied it.
        this.autoplay = autoplay;
        javaScript.execute("player.autoplay = " + autoplay, done);
    }

    @Override
    public void setCurrentProgramDateTime(Date date) {
        setCurrentProgramDateTime(date, null);
    }

    @Override
    public void setCurrentProgramDateTime(Date date,
                                          final DoneCallback done) {
        // DateParser turns the date into a literal that is placed directly into the assignment
        // script.
        String timestamp = DateParser.stringifyDate(date);
        javaScript.execute("player.currentProgramDateTime = " + timestamp, done);
    }

    @Override
    public void setCurrentTime(double currentTime) {
        setCurrentTime(currentTime, null);
    }

    @Override
    public void setCurrentTime(double currentTime, final DoneCallback done) {
        // The raw value of the double is concatenated, so Java's text form (for example "30.0")
        // becomes the JavaScript number literal.
        javaScript.execute("player.currentTime = " + currentTime,
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                        // The done callback is wrapped so that it receives no argument and runs
                        // only after the assignment script has finished.
                        if (done != null) {
                            done.handleResult();
                        }
                    }
                });
    }

    @Override
    public void setMuted(boolean muted) {
        setMuted(muted, null);
    }

    @Override
    public void setMuted(boolean muted, final DoneCallback done) {
        // Updated at once so isMuted matches the new value right away; a later VOLUMECHANGE event
        // can overwrite it with the state JavaScript reports.
        this.muted = muted;
        javaScript.execute( "player.muted = " + muted ,done);
    }

    @Override
    public void setPlaybackRate(double playbackRate) {
        setPlaybackRate(playbackRate, null);
    }

    @Override
    public void setPlaybackRate(double playbackRate, final DoneCallback done) {
        javaScript.execute("player.playbackRate = " + playbackRate, done);
    }

    @Override
    public void setPreload(PreloadType preload) {
        setPreload(preload, null);
    }

    @Override
    public void setPreload(PreloadType preload, DoneCallback done) {
        // The preload type's string is quoted as a JavaScript string literal. For example, a type
        // whose getType() returns "none" produces player.preload = 'none'.
        javaScript.execute("player.preload = '" + preload.getType() + "'", done);
        this.preload = preload;
    }

    @Override
    public void setSource(SourceDescription source) {
        this.setSource(source, null);
    }

    @Override
    public void setSource(SourceDescription sourceDescription,
                          final DoneCallback doneCallback) {


        // Stack.addAll pushes the interceptors in list order, so pop() takes the last one
        // registered first and the interceptors run in reverse registration order.
        Stack<SourceInterceptor> stack = new Stack<>();
        stack.addAll(sourceMutators);

        // Runs once every interceptor has passed the description on: it serializes the final
        // description to JSON, sends it to JavaScript, starts playback if autoplay is set, and
        // only then stores it in source.
        final RequestCallback<SourceDescription> descriptionCallback = new RequestCallback<SourceDescription>() {
            @Override
            public void handleResult(SourceDescription d) {
                String sourceJson = GsonProvider.toJson(d);

                javaScript.execute("valsafenSdkUtils.setSource(" + sourceJson + ")", doneCallback);
                if (autoplay) {
                    play();
                }
                source = d;
            }
        };
        if (stack.empty()) {
            // With no interceptors the description goes straight to JavaScript. Otherwise the
            // first interceptor gets it along with a callback that continues the chain with the
            // same shared stack.
            descriptionCallback.handleResult(sourceDescription);
        } else {
            SourceInterceptor i = stack.pop();
            i.handleNewSource(sourceDescription, new SourceMutatorCallback(this, stack, descriptionCallback));
        }
    }

    @Override
    public void setSrc(String src) {
        setSrc(src, null);
    }

    @Override
    public void setSrc(String src, final DoneCallback done) {

        // escape the src so it stays inside the single-quoted JS string literal
        String escapedSrc = src == null ? null : src.replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again. For example, a\b'c becomes a\\b\'c inside the quotes, and a null
        // src sends the literal null.
        javaScript.execute("player.src = " + (escapedSrc == null ? "null" : "'" + escapedSrc + "'"), done);


        // mirror the new src in the API's source description
        source = new SourceDescription(src);
        if (autoplay) {
            // Queued after the source assignment, so JavaScript runs play on the new source.
            play();
        }
    }

    @Override
    public void setVolume(double volume) {
        setVolume(volume, null);
    }

    @Override
    public void setVolume(double volume, final DoneCallback done) {
        // Sends the script only; the volume field changes when the resulting VOLUMECHANGE event
        // arrives.
        javaScript.execute("player.volume = " + volume, done);
    }

    /**
     * Returns true only when a native ad controller exists and reports that an ad is currently
     * displayed, and false otherwise.
     */
    public boolean shouldContinuePlayback() {
        if (googleImaIntegration != null) {
            return googleImaIntegration.isAdDisplayed();
        }
        return false;
    }

    @Override
    public void stop() {
        stop(null);
    }

    @Override
    public void stop(DoneCallback done) {
        // Sends the stop command; the cached state fields change only when the resulting events
        // arrive.
        javaScript.execute("player.stop()", done);
        if (yospace != null) {
            yospace.destroySession();
        }
    }
}
