/*
 * Plays a list of menu items full screen, one after another, and for TVOD apps reports each stream
 * to the server while it plays. onCreate reads the extras into a playlist, wires the buttons and
 * the player, ad, text-track and cast events, then posts the start of playback to the main-thread
 * handler. Other apps play the item at once. A TVOD item starts a repeating beacon, and its first
 * successful report supplies the content URL, licence and token that are played. When an item
 * ends, the next one plays; after the last, the screen closes. On stop the position is remembered
 * and the player paused; on resume it plays from there.
 */
package core2.maz.com.core2.ui.activities;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.valsafen.android.api.ValsaFenGlobal;
import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.api.cast.chromecast.Chromecast;
import com.valsafen.android.api.event.ads.AdBeginEvent;
import com.valsafen.android.api.event.ads.AdEndEvent;
import com.valsafen.android.api.event.ads.AdErrorEvent;
import com.valsafen.android.api.event.ads.AdsEventTypes;
import com.valsafen.android.api.event.chromecast.CastErrorEvent;
import com.valsafen.android.api.event.chromecast.CastStateChangeEvent;
import com.valsafen.android.api.event.chromecast.ChromecastEventTypes;
import com.valsafen.android.api.event.player.EndedEvent;
import com.valsafen.android.api.event.player.ErrorEvent;
import com.valsafen.android.api.event.player.PauseEvent;
import com.valsafen.android.api.event.player.PlayEvent;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.api.event.player.PlayingEvent;
import com.valsafen.android.api.event.player.TimeUpdateEvent;
import com.valsafen.android.api.event.track.texttrack.list.AddTrackEvent;
import com.valsafen.android.api.event.track.texttrack.list.TextTrackListEventTypes;
import com.valsafen.android.api.player.Player;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.TextTrackMode;
import com.valsafen.android.api.source.SourceDescription;

import java.util.ArrayList;
import java.util.Timer;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.utills.AppLifecycleObserver;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.NetworkStatusHelper;
import core2.maz.com.core2.utills.OnTvodApiSuccessListener;
import core2.maz.com.core2.utills.UiUtil;
import core2.maz.com.core2.utills.Utils;
import core2.maz.com.core2.ui.fragments.ValsaFenFragment;

/**
 * Full-screen player on the player SDK's ValsaFenView, started with the extras "menu", "menus",
 * "identifier", "mazIdFeedIdentifier", "is_trailer", "position" and "season_position". Plays the
 * item's content URL (its trailer when "is_trailer" is set), then the next item of "menus". A TVOD
 * app reports the stream first and plays the URL that the report returns.
 */
public class ValsaFenActivity extends BaseActivity {
    private static final String TAG = "ValsaFenActivity";

    public ValsaFenView valsaFenView;
    public Player valsaFen;

    /**
     * Main-looper handler for deferred work; onDestroy removes everything still queued on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Items in play order; filled only by readExtras and not changed afterwards.
     */
    private final ArrayList<Menu> playList = new ArrayList<>();
    /**
     * Index into playList; equals its size only when the list is empty, and then currentMenu
     * returns null.
     */
    private int currentItem;
    private boolean isTrailer;
    private String responseURL;
    /**
     * True once the TVOD service has granted the current item. It keeps later beacon successes
     * from replaying, and it is reset for each new item and each retry.
     */
    private boolean isFirstPlay;
    private boolean isAdPlaying;
    /**
     * Last position from the time-update events, copied to rememberedTime when the screen stops.
     */
    private double currentTime;
    /**
     * Position to seek to on the next play, with -1 meaning none; each use resets it to -1, so the
     * seek happens once.
     */
    private double rememberedTime = -1;
    private Timer tvodBeaconTimer;
    /**
     * Set on stop when a beacon was running but no report had succeeded yet, so that onResume
     * restarts it.
     */
    private boolean tvodBeaconPending;
    private NetworkStatusHelper networkStatusHelper;
    private ValsaFenActivityNetworkStatusReceiver mNetworkStatusReceiver;
    /**
     * Null when the Cast framework could not be reached, which onDestroy checks before removing
     * it.
     */
    private ValsaFenActivityCastFrameworkStateListener castStateListener;

    private View controlsLayout;
    private ProgressBar progressBar;
    private ImageView playbackButton;
    private ImageView castButton;
    private TextView retryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valsafen);
        // Runs before playback is posted, since it fills playList, currentItem, isTrailer and
        // rememberedTime.
        readExtras();

        valsaFenView = findViewById(R.id.valsaFenView);
        controlsLayout = findViewById(R.id.controlsLayout);
        progressBar = findViewById(R.id.progressBar);
        playbackButton = findViewById(R.id.ivPlayback);
        castButton = findViewById(R.id.ivCast);
        retryButton = findViewById(R.id.tvRetry);
        findViewById(R.id.playerOverlay).setOnClickListener(new ValsaFenActivityOverlayClickListener(this));
        playbackButton.setOnClickListener(new ValsaFenActivityPlaybackButtonClickListener(this));
        castButton.setOnClickListener(new ValsaFenActivityCastButtonClickListener(this));
        findViewById(R.id.ivClose).setOnClickListener(new ValsaFenActivityCloseButtonClickListener(this));
        retryButton.setOnClickListener(new ValsaFenActivityRetryButtonClickListener(this));

        valsaFen = valsaFenView.getPlayer();
        // Registered in onCreate, before the posted startPlayback sets any source.
        valsaFen.addEventListener(PlayerEventTypes.PLAY, new ValsaFenActivityPlayListener(this));
        valsaFen.addEventListener(PlayerEventTypes.PLAYING, new ValsaFenActivityPlayingListener(this));
        valsaFen.addEventListener(PlayerEventTypes.PAUSE, new ValsaFenActivityPauseListener(this));
        valsaFen.addEventListener(PlayerEventTypes.ENDED, new ValsaFenActivityEndedListener(this));
        valsaFen.addEventListener(PlayerEventTypes.ERROR, new ValsaFenActivityErrorListener(this));
        valsaFen.addEventListener(PlayerEventTypes.TIMEUPDATE, new ValsaFenActivityTimeUpdateListener(this));
        valsaFen.getAds().addEventListener(AdsEventTypes.AD_BEGIN, new ValsaFenActivityAdBeginListener(this));
        valsaFen.getAds().addEventListener(AdsEventTypes.AD_END, new ValsaFenActivityAdEndListener(this));
        valsaFen.getAds().addEventListener(AdsEventTypes.AD_ERROR, new ValsaFenActivityAdErrorListener(this));
        valsaFen.getTextTracks().addEventListener(TextTrackListEventTypes.ADDTRACK, new ValsaFenActivityAddTrackListener(this));
        // getCast() may be null. Then no Chromecast events are registered, and the cast button
        // falls back to the shared session in onPlayerClick.
        Chromecast chromecast = valsaFenView.getCast() != null ? valsaFenView.getCast().getChromecast() : null;
        if (chromecast != null) {
            chromecast.addEventListener(ChromecastEventTypes.STATECHANGE, ValsaFenActivityCastStateChangeListener.INSTANCE);
            chromecast.addEventListener(ChromecastEventTypes.ERROR, ValsaFenActivityCastErrorListener.INSTANCE);
        }
        try {
            castStateListener = new ValsaFenActivityCastFrameworkStateListener(this);
            CastContext.getSharedInstance(this).addCastStateListener(castStateListener);
        } catch (Exception e) {
            // No Cast framework on this device: the cast button stays hidden.
            castStateListener = null;
            castButton.setVisibility(View.GONE);
        }
        // The receiver and the helper are created only when the feed has a cellular playback
        // warning; onDestroy tests mNetworkStatusReceiver to decide whether to undo both.
        if (CachingManager.getAppFeed().getExtras() != null && CachingManager.getAppFeed().getExtras().getCellularPlaybackWarning() != null) {
            mNetworkStatusReceiver = new ValsaFenActivityNetworkStatusReceiver(this);
            LocalBroadcastManager.getInstance(this).registerReceiver(mNetworkStatusReceiver, new IntentFilter("network_switch"));
            networkStatusHelper = new NetworkStatusHelper(this);
            networkStatusHelper.registerCallbacks();
        }

        // Posted rather than called, so playback starts only after onCreate has returned.
        handler.post(new ValsaFenActivityStartPlaybackRunnable(this));
    }

    /** The list to play: "menus" when given (starting at "menu"), otherwise "menu" alone. */
    @SuppressWarnings("unchecked")
    private void readExtras() {
        Menu menu = (Menu) getIntent().getSerializableExtra("menu");
        ArrayList<Menu> menus = (ArrayList<Menu>) getIntent().getSerializableExtra("menus");
        isTrailer = getIntent().getBooleanExtra("is_trailer", false);
        // A programme picked in the guide starts at the seconds it has been on air ("duration").
        String duration = getIntent().getStringExtra("duration");
        // Example: a "duration" of "90" sets rememberedTime to 90, which playCurrentItem applies
        // once the source is set.
        if (!TextUtils.isEmpty(duration)) rememberedTime = Long.parseLong(duration);
        // A non-empty "menus" list takes precedence; "menu" then only selects the start index
        // below.
        if (menus != null && !menus.isEmpty()) {
            playList.addAll(menus);
        } else if (menu != null) {
            playList.add(menu);
        }
        currentItem = 0;
        // Matches by identifier. When "menu" is absent, has a null identifier or is not in the
        // list, playback starts at index 0. Example: menus A, B, C with menu B gives currentItem
        // 1.
        if (menu != null) {
            for (int i = 0; i < playList.size(); i++) {
                if (menu.getIdentifier() != null && menu.getIdentifier().equals(playList.get(i).getIdentifier())) {
                    currentItem = i;
                    break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        valsaFenView.onResume();
        // Resumes only a paused player that has a source and no ad running; a fresh screen whose
        // source is not set yet, or an ad in progress, is left alone.
        if (valsaFen.getSource() != null && valsaFen.isPaused() && !isAdPlaying) {
            valsaFen.play();
            // The seek comes after play, so the position saved on stop is restored; it is then
            // cleared.
            if (rememberedTime >= 0) valsaFen.setCurrentTime(rememberedTime);
            rememberedTime = -1;
            // A TVOD stream that was granted is reported again.
            if (AppConstants.isTvodApp() && isFirstPlay) startTvodBeaconTimer(100);
        }
        // A TVOD stream still waiting for its first report is reported again.
        if (tvodBeaconPending) {
            // Consumed here, so only the first resume after a stop restarts the beacon.
            tvodBeaconPending = false;
            startTvodBeaconTimer(100);
        }
    }

    @Override
    protected void onPause() {
        valsaFenView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Posted rather than run inline; if it has not run yet, the removal in onDestroy drops it.
        handler.post(new ValsaFenActivityStopRunnable(this));
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops any queued start, next-item, retry or finish task, so none of them runs on a
        // destroyed screen.
        handler.removeCallbacksAndMessages(null);
        cancelTvodBeaconTimer();
        if (mNetworkStatusReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mNetworkStatusReceiver);
            networkStatusHelper.unregisterCallbacks();
        }
        if (castStateListener != null) {
            try {
                CastContext.getSharedInstance(this).removeCastStateListener(castStateListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        valsaFenView.onDestroy();
        super.onDestroy();
    }

    private Menu currentMenu() {
        // Null when the list is empty or the index is past its end, which makes startPlayback and
        // playCurrentItem do nothing.
        return currentItem < playList.size() ? playList.get(currentItem) : null;
    }

    /** A TVOD app reports the stream first and plays once the report succeeds; others play at once. */
    private void startPlayback() {
        if (currentMenu() == null) return;
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        if (AppConstants.isTvodApp()) {
            // Playback waits for the first success in postStreamProgress; every report from this
            // timer carries the same progress value, 100.
            startTvodBeaconTimer(100);
        } else {
            playCurrentItem(null, null);
        }
    }

    private void playCurrentItem(String drmLicenceUrl, String token) {
        Menu menu = currentMenu();
        if (menu == null) return;
        // responseURL is the content URL from the TVOD report, and null for other apps; when
        // sourceOf returns null, nothing is played.
        SourceDescription source = ValsaFenFragment.sourceOf(menu, isTrailer, responseURL, drmLicenceUrl, token);
        if (source == null) return;
        // With autoplay set first, the SDK starts playing as soon as the source is set.
        valsaFen.setAutoplay(true);
        valsaFen.setSource(source);
        // Applies a guide offset or the position remembered on stop, once.
        if (rememberedTime >= 0) valsaFen.setCurrentTime(rememberedTime);
        rememberedTime = -1;
    }

    /** The stream beacon: first report after 1 s, then every 10 s, on the UI thread. */
    private void startTvodBeaconTimer(int progress) {
        cancelTvodBeaconTimer();
        // A new Timer is made on each call, because a cancelled java.util.Timer cannot take new
        // tasks.
        tvodBeaconTimer = new Timer();
        // The first run comes after 1000 ms and later runs every 10000 ms, until the timer is
        // cancelled.
        tvodBeaconTimer.schedule(new ValsaFenActivityTvodBeaconTimerTask(this, progress), 1000, 10000);
    }

    private void cancelTvodBeaconTimer() {
        if (tvodBeaconTimer != null) {
            tvodBeaconTimer.cancel();
            tvodBeaconTimer.purge();
            // Nulling the field lets other code test whether a beacon is running, as
            // runCleanupTask does.
            tvodBeaconTimer = null;
        }
    }

    /**
     * Reports the stream to the TVOD service. Only the first success plays, with the URL it
     * returns; a refused stream stops playback and shows the stream limit, then closes.
     */
    void postStreamProgress(int progress) {
        Menu menu = currentMenu();
        if (menu == null || isFinishing()) return;
        // Once a stream is granted, a logout stops further reports; before the first grant,
        // reports still go out.
        if (!AppUtils.isTvodUserLoggedIn() && isFirstPlay) {
            cancelTvodBeaconTimer();
            return;
        }
        ValsaFenFragment.reportStream(menu, progress, isFirstPlay, new OnTvodApiSuccessListener() {
            @Override
            public void onError(int status) {
                // A refusal at any report, first or later, stops the player, the beacon and the
                // spinner. The dialog's button and its dismissal each post a finish, and
                // runFinishTask skips the second one.
                valsaFen.stop();
                isFirstPlay = false;
                cancelTvodBeaconTimer();
                progressBar.setVisibility(View.GONE);
                new androidx.appcompat.app.AlertDialog.Builder(ValsaFenActivity.this)
                        .setTitle(R.string.max_stream_title)
                        .setMessage(getString(R.string.max_stream_message, String.valueOf(status)))
                        .setPositiveButton(android.R.string.ok, new ValsaFenActivityStreamLimitDialogClickListener(ValsaFenActivity.this))
                        .setOnDismissListener(new ValsaFenActivityStreamLimitDialogDismissListener(ValsaFenActivity.this))
                        .show();
            }

            @Override
            public void onSuccess(String drmLicenceUrl, String drmContentUrl, String token) {
                // Later successes of the repeating beacon only keep the stream reported; they do
                // not restart playback.
                if (!isFirstPlay) {
                    isFirstPlay = true;
                    responseURL = drmContentUrl;
                    playCurrentItem(drmLicenceUrl, token);
                }
            }
        });
    }

    private void showError(String message) {
        progressBar.setVisibility(View.GONE);
        // The retry button shown here posts a retry, which resets isFirstPlay and calls
        // startPlayback again.
        retryButton.setVisibility(View.VISIBLE);
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, ValsaFenActivityErrorDialogClickListener.INSTANCE)
                .show();
    }

    // Bodies of the decompiler's lambda classes (ValsaFenActivity*Listener, ValsaFenActivity*Runnable).

    /** The stream-limit alert's button: the screen closes. */
    public static void onDialogClick(ValsaFenActivity activity, DialogInterface dialogInterface, int i) {
        if (dialogInterface != null) dialogInterface.dismiss();
        activity.handler.post(new ValsaFenActivityFinishRunnable(activity));
    }

    public static void onDialogAction(DialogInterface dialogInterface, int i) {
        if (dialogInterface != null) dialogInterface.dismiss();
    }

    public static void onDialogDismiss(ValsaFenActivity activity, DialogInterface dialogInterface) {
        activity.handler.post(new ValsaFenActivityFinishRunnable(activity));
    }

    public static void runPendingTask(ValsaFenActivity activity) {
        activity.startPlayback();
    }

    /** The next item of the list plays; after the last one the screen closes. */
    public static void runNextTask(ValsaFenActivity activity) {
        // Example: with three items at index 1, index 2 plays next; at index 2, the screen closes.
        if (activity.currentItem + 1 < activity.playList.size()) {
            activity.currentItem++;
            // Reset so that the new item needs its own TVOD grant and its own content URL.
            activity.isFirstPlay = false;
            activity.responseURL = null;
            activity.startPlayback();
        } else {
            runFinishTask(activity);
        }
    }

    /** Leaving the screen: remembers the spot, pauses and stops the beacons. */
    public static void runCleanupTask(ValsaFenActivity activity) {
        // onResume or playCurrentItem seeks back to this position.
        activity.rememberedTime = activity.currentTime;
        activity.valsaFen.pause();
        // Only a beacon still waiting for its first grant is marked pending; a granted stream is
        // reported again from onResume through isFirstPlay instead.
        activity.tvodBeaconPending = activity.tvodBeaconTimer != null && !activity.isFirstPlay;
        activity.cancelTvodBeaconTimer();
        AppLifecycleObserver.cancelVideoStreamingBeacon();
    }

    public static void runRetryTask(ValsaFenActivity activity) {
        // Clearing the grant makes a TVOD retry report as a first play again and play the URL it
        // returns.
        activity.isFirstPlay = false;
        activity.startPlayback();
    }

    public static void runFinishTask(ValsaFenActivity activity) {
        if (!activity.isFinishing()) activity.finish();
    }

    /** A tap on the picture shows or hides the controls. */
    public static void onViewClick(ValsaFenActivity activity, View view) {
        activity.controlsLayout.setVisibility(activity.controlsLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public static void onControlClick(ValsaFenActivity activity, View view) {
        if (activity.valsaFen.isPaused()) activity.valsaFen.play();
        else activity.valsaFen.pause();
    }

    /**
     * The cast button starts or stops casting the player; without a cast of its own the view joins
     * the shared Cast session that the button starts.
     */
    public static void onPlayerClick(ValsaFenActivity activity, View view) {
        Chromecast chromecast = activity.valsaFenView.getCast() != null ? activity.valsaFenView.getCast().getChromecast() : null;
        // With no Chromecast on the view, the shared session is started; otherwise the same button
        // toggles casting.
        if (chromecast == null) ValsaFenGlobal.getSharedInstance(activity).getCast().getChromeCast().startSession();
        else if (chromecast.isCasting()) chromecast.stop();
        else chromecast.start();
    }

    public static void onCloseClick(ValsaFenActivity activity, View view) {
        activity.finish();
    }

    /** The retry button. */
    public static void onButtonClick(ValsaFenActivity activity, View view) {
        activity.handler.post(new ValsaFenActivityRetryRunnable(activity));
    }

    /** The cast button shows only while a Cast device can be reached. */
    public static void onCastStateChanged(ValsaFenActivity activity, int state) {
        // Any state other than no devices available shows the button.
        activity.castButton.setVisibility(state == CastState.NO_DEVICES_AVAILABLE ? View.GONE : View.VISIBLE);
    }

    public static void onCastError(CastErrorEvent event) {
        Log.e(TAG, "cast error: " + (event != null ? event.getError() : null));
    }

    public static void onCastStateChange(CastStateChangeEvent event) {
        Log.d(TAG, "cast state: " + (event != null ? event.getState() : null));
    }

    public static void onAdBegin(ValsaFenActivity activity, AdBeginEvent event) {
        activity.isAdPlaying = true;
        activity.progressBar.setVisibility(View.GONE);
        // Controls stay hidden for the ad and return in onAdEnd or onAdError.
        activity.controlsLayout.setVisibility(View.GONE);
    }

    public static void onAdEnd(ValsaFenActivity activity, AdEndEvent event) {
        activity.isAdPlaying = false;
        activity.controlsLayout.setVisibility(View.VISIBLE);
    }

    /** A failing ad must not keep the content from playing. */
    public static void onAdError(ValsaFenActivity activity, AdErrorEvent event) {
        activity.isAdPlaying = false;
        activity.controlsLayout.setVisibility(View.VISIBLE);
        activity.valsaFen.play();
    }

    public static void onEnded(ValsaFenActivity activity, EndedEvent event) {
        // Records the completion before moving on. The TVOD beacon stops here, and a new one
        // starts only when the next item's startPlayback runs.
        PersistentManager.setEventAction("video_completed");
        AppLifecycleObserver.cancelVideoStreamingBeacon();
        activity.cancelTvodBeaconTimer();
        activity.handler.post(new ValsaFenActivityPlayNextRunnable(activity));
    }

    public static void onError(ValsaFenActivity activity, ErrorEvent event) {
        AppLifecycleObserver.cancelVideoStreamingBeacon();
        // Falls back to the app's generic play-error text when the event carries no message.
        activity.showError(event != null && event.getError() != null ? event.getError() : activity.getString(R.string.valsafen_play_error));
    }

    public static void onPause(ValsaFenActivity activity, PauseEvent event) {
        activity.playbackButton.setImageResource(R.drawable.ic_valsafen_play);
        // Pausing stops the streaming beacon; onPlaying starts it again.
        AppLifecycleObserver.cancelVideoStreamingBeacon();
    }

    public static void onPlay(ValsaFenActivity activity, PlayEvent event) {
        activity.playbackButton.setImageResource(R.drawable.ic_valsafen_pause);
    }

    public static void onPlaying(ValsaFenActivity activity, PlayingEvent event) {
        // The first playing event hides the spinner and any retry button left over from an earlier
        // error.
        activity.progressBar.setVisibility(View.GONE);
        activity.retryButton.setVisibility(View.GONE);
        AppLifecycleObserver.startVideoBeaconing();
    }

    public static void onTimeUpdate(ValsaFenActivity activity, TimeUpdateEvent event) {
        if (event != null) activity.currentTime = event.getCurrentTime();
    }

    /** Captions of the item are shown when their track is added if captions are on in the system settings. */
    public static void onAddTrack(ValsaFenActivity activity, AddTrackEvent event) {
        TextTrack track = event != null ? event.getTrack() : null;
        // Only subtitle and caption tracks are switched on; other kinds, or captions turned off in
        // the system settings, keep the track's default mode.
        if (track != null && ("subtitles".equals(track.getKind()) || "captions".equals(track.getKind())) && Utils.isCaptionEnabled(activity)) {
            track.setMode(TextTrackMode.SHOWING);
        }
    }
}
