/*
 * Drives a Yospace analytics session from player events. create picks the VOD or live subclass,
 * and the subclass's createSession builds the session. Once SessionResultCallback stores it,
 * attachSession wires in the player-state source and an ad listener, and addPlayerListeners
 * subscribes to PLAYING, PAUSE and ENDED. Each of those events requests the player's current time
 * with a PlaybackStateNotifier carrying the matching PlaybackState, and PLAYING also starts a
 * timer that sends PLAYHEAD_UPDATE every 250 ms. destroy stops the timer, clears the ad UI, shuts
 * the session down and unsubscribes, and its destroyed flag keeps a late PLAYING callback from
 * restarting the timer.
 */
package com.valsafen.android.internal.playback.state;

import com.valsafen.android.api.event.player.EndedEvent;
import com.valsafen.android.api.event.player.PauseEvent;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.api.event.player.PlayingEvent;
import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.api.source.TypedSource;
import com.valsafen.android.api.source.ssai.StreamType;
import com.valsafen.android.api.source.ssai.YoSpaceDescription;
import com.valsafen.android.api.source.ssai.yospace.YoSpaceLogLevelConfiguration;
import com.valsafen.android.internal.ads.yospace.YoSpaceUiBridge;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;
import com.yospace.android.hls.analytic.Session;
import com.yospace.hls.player.PlaybackState;
import com.yospace.hls.player.PlayerState;
import com.yospace.util.event.EventSourceImpl;

import java.util.Timer;

public abstract class AbstractSessionManager<T extends Session> {

    // post update state on playhead notification (i.e. playhead events) at this interval
    private static final int PLAYHEAD_UPDATE_INTERVAL = 250;

    protected final PlayerImpl player;

    private final TypedSource yospaceTypedSource;

    protected static final String TAG = "g";

    /**
     * Null until SessionResultCallback sets it after creation succeeds; attachSession and the
     * subclasses dereference it, so they run only after that point.
     */
    protected T session;

    final YoSpaceUiBridge uiBridge;

    private Timer playheadTimer;

    /**
     * Volatile because destroy writes it and the PLAYING callback reads it; a destroy that lands
     * while the time request is pending keeps the timer from being started afterwards.
     */
    private volatile boolean destroyed;

    /**
     * Handed to the session in attachSession as its player-state source.
     */
    final EventSourceImpl<PlayerState> playerStateSource = new EventSourceImpl<>();


    /**
     * Chooses by the SSAI stream type: VOD gets NonLinearSessionManager, and every other type gets
     * LiveSessionManager. The cast expects the source's SSAI description to be a
     * YoSpaceDescription.
     */
    public static AbstractSessionManager create(PlayerImpl player, TypedSource yospaceTypedSource, YoSpaceUiBridge uiBridge) {
        AbstractSessionManager result;
        if (((YoSpaceDescription)yospaceTypedSource.getSsai()).getStreamType() == StreamType.VOD) {
            result = new NonLinearSessionManager(player, yospaceTypedSource, uiBridge);
        } else {
            result = new LiveSessionManager(player, yospaceTypedSource, uiBridge);
        }
        return result;
    }

    protected AbstractSessionManager(PlayerImpl player, TypedSource yospaceTypedSource, YoSpaceUiBridge uiBridge) {
        this.player = player;
        this.yospaceTypedSource = yospaceTypedSource;
        this.uiBridge = uiBridge;
    }

    public abstract void createSession(RequestCallback<T> doneCallback, RequestCallback<Session.State> errorCallback);



    /**
     * Called by SessionResultCallback after attachSession, so these processors are added only once
     * a session exists.
     */
    protected void addPlayerListeners() {
        player.getPlayerEventDispatcher().addEventProcessor(player, PlayerEventTypes.PLAYING, playingEventEventProcessor);
        player.getPlayerEventDispatcher().addEventProcessor(player, PlayerEventTypes.PAUSE, pauseEventEventProcessor);
        player.getPlayerEventDispatcher().addEventProcessor(player, PlayerEventTypes.ENDED, endedEventEventProcessor);
    }

    protected void attachSession() {
        this.session.setPlayerStateSource(playerStateSource);

        AdEventListener adEventListener = new AdEventListener(uiBridge);
        this.session.addAnalyticListener(adEventListener);
    }

    /**
     * The timer, UI bridge and session are each null-checked, so this can run before creation has
     * finished.
     */
    public void destroy() {
        // Set first so that a PLAYING callback still in flight sees it and does not start a new
        // timer.
        destroyed = true;
        // stop update timer
        if (playheadTimer != null) {
            playheadTimer.cancel();
            playheadTimer = null;
        }

        if (uiBridge != null) uiBridge.clearAdUi();

        // Read once into a local so the null check and the shutdown use the same reference.
        final T localSession = session;
        if (localSession != null) {
            localSession.shutdown();
        }

        player.getPlayerEventDispatcher().removeEventProcessor(player, PlayerEventTypes.PLAYING, playingEventEventProcessor);
        player.getPlayerEventDispatcher().removeEventProcessor(player, PlayerEventTypes.PAUSE, pauseEventEventProcessor);
        player.getPlayerEventDispatcher().removeEventProcessor(player, PlayerEventTypes.ENDED, endedEventEventProcessor);
    }

    private EventProcessor<PlayingEvent> playingEventEventProcessor = new EventProcessor<PlayingEvent>() {
        @Override
        public void handle(PlayingEvent event, JsonObjectWrapper jsonObject) {
            // The runnable goes to the notifier together with the PLAYING state; when it runs, it
            // starts the playhead timer unless destroy has run in the meantime.
            sendPlaybackState(PlaybackState.PLAYING, new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        startPlayheadTimer();
                    }
                }
            });
        }
    };

    private EventProcessor<PauseEvent> pauseEventEventProcessor = new EventProcessor<PauseEvent>() {
        @Override
        public void handle(PauseEvent event, JsonObjectWrapper jsonObject) {
            sendPlaybackState(PlaybackState.PAUSED, null);
        }
    };

    private EventProcessor<EndedEvent> endedEventEventProcessor = new EventProcessor<EndedEvent>() {
        @Override
        public void handle(EndedEvent event, JsonObjectWrapper jsonObject) {
            sendPlaybackState(PlaybackState.STOPPED, null);
        }
    };

    // start a timer for playhead update notification
    void startPlayheadTimer() {
        // start a playhead update timer if not started or replace a running one
        Timer timer = this.playheadTimer;
        // Cancelling the previous timer first means repeated PLAYING events leave one timer
        // running rather than one per event.
        if (timer != null) {
            timer.cancel();
            this.playheadTimer = null;
        }
        timer = new Timer();
        // The first run happens at once (delay 0), then every 250 ms on the Timer's own background
        // thread.
        timer.schedule(new PlayheadUpdateTask(this), 0, PLAYHEAD_UPDATE_INTERVAL);
        this.playheadTimer = timer;
    }

    // send player state update to the yospace sdk
    static void sendPlaybackState(AbstractSessionManager sm, PlaybackState playbackState) {
        sm.sendPlaybackState(playbackState, null);
    }

    // request the current time with a callback that reports the given playback state
    private void sendPlaybackState(final PlaybackState playbackState, final Runnable callback) {
        // The state is not sent directly: the notifier receives the state and callback and is
        // invoked with the player's current time.
        player.requestCurrentTime(new PlaybackStateNotifier(this, playbackState, callback));
    }

    /**
     * Builds the properties from the source URL and adds one debug flag for each log option
     * enabled in the YoSpaceDescription; with every option off, no flags are added.
     */
    Session.SessionProperties buildSessionProperties() {
        final Session.SessionProperties sessionProperties = new Session.SessionProperties(yospaceTypedSource.getSrc());
        YoSpaceLogLevelConfiguration logLevel = ((YoSpaceDescription)yospaceTypedSource.getSsai()).getLogLevel();

        // Yospace debug flag bits
        if (logLevel.isPollingEnabled())
            sessionProperties.addDebugFlags(4);
        if (logLevel.isId3TagsEnabled())
            sessionProperties.addDebugFlags(32);
        if (logLevel.isParsingEnabled())
            sessionProperties.addDebugFlags(64);
        if (logLevel.isReportsEnabled())
            sessionProperties.addDebugFlags(16);
        if (logLevel.isHttpEnabled())
            sessionProperties.addDebugFlags(2048);
        if (logLevel.isRawXmlEnabled())
            sessionProperties.addDebugFlags(8);
        return sessionProperties;
    }

    /**
     * Null until creation succeeds.
     */
    public T getSession() {
        return session;
    }
}
