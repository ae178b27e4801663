/*
 * Hosts an ExoPlayer inside a fragment that plays a list of menu items (live, simulated-live
 * "fake", "svideo" or on-demand) and handles ads, casting, parental lock, remembered positions and
 * beacon reporting around that playback. Lifecycle calls (onResume, setUserVisibleHint) choose the
 * item and start position from RememberSpot. They then either build the player directly through
 * initializePlayer or, in TVOD apps, first report the stream through startTvodBeacon, whose first
 * success builds it. initializePlayer fills the shared MediaItem builder, and checkForAd decides
 * between loadAd (IMA or SpotX) and preparePlayer. Those later steps read that builder and
 * mPlayer, so they rely on initializePlayer having run first. Ending, errors and parental-lock
 * results advance currentItem, and onPause or hiding stores the spot and releases the player.
 */
package core2.maz.com.core2.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ForwardingPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.material.tabs.TabLayout;
import com.torritra.customLayouts.image.MazImageView;
import com.spotxchange.v4.SpotXAdPlayer;

import core2.maz.com.core2.R;
import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.api.responsemodel.CaptionModel;
import core2.maz.com.core2.data.api.responsemodel.SignatureResponseModel;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.ads.AdHelper;
import core2.maz.com.core2.features.ads.ExoPlayerManager;
import core2.maz.com.core2.features.ads.SpotxManager;
import core2.maz.com.core2.features.analytics.GoogleAnalyaticHandler;
import core2.maz.com.core2.features.casting.CastingManager;
import core2.maz.com.core2.features.livechannels.jwplayer.LiveChannelInterface;
import core2.maz.com.core2.features.livechannels.jwplayer.LiveChannelPresenter;
import core2.maz.com.core2.features.parentallock.PLCInterstitialController;
import core2.maz.com.core2.features.parentallock.ParentalLockActivity;
import core2.maz.com.core2.features.player.ExoplayerUtil;
import core2.maz.com.core2.features.tvod.TvodApiManager;
import core2.maz.com.core2.features.tvod.model.requestModel.SaveAnonymousStreamRequestModel;
import core2.maz.com.core2.features.tvod.model.requestModel.SaveStreamRequestModel;
import core2.maz.com.core2.features.usersync.RememberSpot;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.ui.activities.LiveVideoPlayActivity;
import core2.maz.com.core2.ui.activities.MainActivity;
import core2.maz.com.core2.ui.activities.VideoActivity;
import core2.maz.com.core2.ui.login.LoginActivity;
import core2.maz.com.core2.utills.AppLifecycleObserver;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.GenericUtilsKt;
import core2.maz.com.core2.utills.AltaVexWrapper;
import core2.maz.com.core2.utills.NetworkStatusHelper;
import core2.maz.com.core2.utills.OnTvodApiSuccessListener;
import core2.maz.com.core2.utills.UiUtil;
import core2.maz.com.core2.utills.Utils;

import java.io.File;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Pair;

/**
 * Maintain the video of exo player in it
 */

public class VideoFragment extends Fragment implements Player.Listener, PlayerControlView.VisibilityListener, AdHelper, ExoPlayerManager.OnAdLoaderListener, StyledPlayerControlView.VisibilityListener, LiveChannelInterface, OnRenderListener, PLCInterstitialController.ParentalLockUtilsCallback {

    /**
     * Prefix of the "fakeLive" preference key: "firstItem" plus the parent's identifier stores the
     * identifier of that parent's first item, so isNewItemAdded can tell when a new item was put
     * at the head.
     */
    public static final String FIRST_ITEM = "firstItem";
    public static final String TAG = "VideoFragment";
    private StyledPlayerView simpleExoPlayerView;
    /**
     * The playlist being played; currentItem indexes it. isNewItemAdded and checkNewSimLiveItem
     * can replace it with the parent's current menu list.
     */
    private ArrayList<Menu> menus;
    private Handler mainHandler;
    private DataSource.Factory dataSourceFactory;
    /**
     * Ad tag URI the cached adsLoader was built for; getAdsLoader rebuilds the loader when a
     * different URI arrives.
     */
    private Uri loadedAdTagUri;
    private AdsLoader adsLoader;
    /**
     * Set up once in the static block with CookiePolicy.ACCEPT_ORIGINAL_SERVER, which accepts
     * cookies only from the server that sent them.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    private ExoPlayer mPlayer;
    /**
     * Recreated by every initializePlayer call; prepareImaPlayer and setPlayerSource build the
     * MediaItem from it, so they must run after initializePlayer has set its URI.
     */
    MediaItem.Builder builder;
    private MappingTrackSelector trackSelector;
    private MergingMediaSource mergedSource;
    private ExoPlayerManager exoPlayerManager;
    private String userAgent;
    /**
     * Index into menus of the item now playing. It is moved by RememberSpot restores, by
     * auto-advance after an end or error, and is reset to 0 by releaseAllPlayerResources.
     */
    private int currentItem = 0;
    /**
     * Index playback started from, passed with currentItem to isAutoPlayCheck for the analytics
     * start and end events.
     */
    private int defaultPosition = 0;
    /**
     * When true, initializePlayer seeks to playerWindow/playerPosition and setMediaItem is called
     * with resetPosition false, so that seek survives.
     */
    private boolean shouldRestorePosition;
    private int playerWindow;
    /**
     * Start or resume offset in milliseconds, filled from RememberSpot seconds times 1000, from
     * saved state or from the "playerPosition" argument.
     */
    private long playerPosition;
    /**
     * Play-when-ready value for a new player; releasePlayer copies the old player's value here so
     * a paused video stays paused when rebuilt.
     */
    private boolean shouldAutoPlay;
    private View videoBackground;
    /**
     * Set to null by onPause and when the fragment is hidden; checkForAd creates a new one when it
     * schedules a delayed ad.
     */
    Handler adHandler = new Handler();
    private Runnable adRunnable;
    private boolean isVisibleToUser;
    /**
     * True until the first visible start has happened; onResume delays that first start by 1000
     * ms, and setUserVisibleHint clears it on the first hide.
     */
    private boolean isFirst = true;
    /**
     * Carries the delayed first start from onResume; null after onPause or a hide until
     * setUserVisibleHint makes a new one.
     */
    Handler playHandler = new Handler();
    private Runnable playRunnable;
    private RelativeLayout imageContainer;
    private MazImageView ivLiveChannelBackground;
    private RelativeLayout progressContainer;
    private RelativeLayout autoStreamEntryLayout;
    private AppCompatTextView textViewAutoStream;
    private Handler mHandlerAutoStream;
    private Runnable mRunnableAutoStream;
    /**
     * Set when onLoadedAds hides the auto-stream hint so that loadAd can show it again.
     */
    private boolean shouldShowAutoStreamAfterAd = false;
    private CastContext mCastContext;
    private CastSession mCastSession;
    private SessionManagerListener<CastSession> mSessionManagerListener;
    /**
     * Where playback last went (local or cast), written by updatePlaybackLocation.
     */
    private CastingManager.PlaybackLocation mLocation;
    /**
     * Parent menu of the first item, or the first item itself for live and "svideo" lists; used
     * for lock checks, titles and the remembered spot.
     */
    public Menu cta;
    /**
     * Whether the current item is locked; recomputed in onCreateView, onResume, initializePlayer
     * and on STATE_ENDED, and consulted before casting and in analytics.
     */
    private boolean isLocked;
    private RelativeLayout videoContainer;
    private int sectionIdentifier;
    private SpotxManager spotxManager;
    private boolean isAutoPlayFromSection = false;
    private boolean isResumed;
    /**
     * Channel id from the live-channel poll; initializePlayer swaps it into the URL, and
     * liveStreamActive restarts playback only when it changes.
     */
    private String liveChannelId = null;
    private LiveChannelPresenter liveChannelPresenter;
    /**
     * When true, an ended or failed video is not followed by the next item.
     */
    private boolean isComingFromExtra;
    /**
     * Mirror of the player's play-when-ready flag kept by onPlayWhenReadyChanged; initializePlayer
     * starts beaconing and STATE_READY registers the network watcher only while it is true.
     */
    private boolean playWhenReady = true;
    /**
     * False means the next TVOD stream report is a first play, and its success (or a downloaded
     * file) builds the player; it then turns true.
     */
    private boolean isFirstPlay = false;
    /**
     * Static handle set to the last resumed instance and cleared in onDestroy only when it still
     * points at this one.
     */
    public static VideoFragment videoFragment;

    /**
     * Repeating TVOD report task; replaced by each startTvodBeaconTimer and cancelled by
     * cancelTvodBeaconTimer.
     */
    private TimerTask tvodBeaconTask;
    private Timer tvodBeaconTimer;
    private float currentExoPosition = 0;
    private float exoVideoDuration = 0;
    private int exoProgress = 0;
    /**
     * Non-null only while the cellular switch watcher is registered; STATE_READY creates it,
     * releasePlayer unregisters it and sets it back to null.
     */
    private NetworkStatusHelper networkStatusHelper;

    /**
     * Once-a-second ad-break check; cancelSeekTimer stops it before a new player or a new timer is
     * made.
     */
    private TimerTask progressSeekTask;
    private Timer seekTimer;
    private SaveAnonymousStreamRequestModel saveAnonymousStreamRequestModel = null;
    private String cid = null;
    /**
     * URL returned by a successful TVOD save-stream call; getExoVideoContentURL combines it with
     * the item's content URL.
     */
    private String responseURL = null;
    /**
     * Created in onCreate and set to null in onDestroy; it decides how the next item may start
     * (play, login, PIN) and answers through parentalLockSuccessCall.
     */
    private PLCInterstitialController plcInterstitialController = null;

    // Pauses playback when the network switches to cellular and resumes it once the warning is dismissed
    private final BroadcastReceiver mNetworkStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Only an actual switch while playback is wanted reacts; a paused player gets no
                // alert.
                if (intent.getAction().equals("network_switch") && mPlayer.getPlayWhenReady()) {
                    Log.d("NetworkStatusHelper", "network switched from wifi to cellular");
                    Pair<String, String> titleAndMessage = GenericUtilsKt.getCellularPlaybackWarningTitleAndMessage();
                    // Playback is held before the alert shows and resumes only from the dialog
                    // callback.
                    mPlayer.setPlayWhenReady(false);
                    UiUtil.showPostCellularAlert(getActivity(),
                            titleAndMessage.getFirst(),
                            titleAndMessage.getSecond(), false,
                            (DialogInterface dialog) -> {
                                // The dialog can outlive the player, since releasePlayer sets
                                // mPlayer to null, so the callback checks before resuming.
                                if (mPlayer != null) {
                                    mPlayer.setPlayWhenReady(true);
                                }
                            });
                }
            } catch (NullPointerException e) {
                // A missing action or a player already released lands here instead of crashing the
                // receiver.
                e.printStackTrace();
            }
        }
    };

    /** The receiver that VideoFragment1DismissListener hands a dismissal to. */
    public abstract class UpdateReceiver extends BroadcastReceiver {
        public abstract void onDialogDismissed(DialogInterface dialog);
    }

    /**
     * Lazily created. onResume overwrites it with whichever instance resumed last, and that
     * instance's onDestroy clears it.
     */
    public static VideoFragment getInstance() {
        if (videoFragment == null) videoFragment = new VideoFragment();
        return videoFragment;
    }

    static {
        // The static block runs once per class load, so every instance shares this cookie manager.
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so all setup comes
     * from arguments and lifecycle calls instead.
     */
    public VideoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in onCreate so it exists before any auto-advance or activity result reaches
        // onPlayButtonClick.
        plcInterstitialController = new PLCInterstitialController(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one parentalLockSuccessCall uses to start ParentalLockActivity;
        // action 1 moves to the next video and action 4 leaves the screen via back.
        if (requestCode == 100) {
            if (data != null) {
                // A missing extra reads as 0, which matches no branch, so nothing happens.
                int action = data.getIntExtra("PARENTAL_LOCK_ACTIVITY_RESULT_ACTION", 0);
                if (action == 1) {
                    nextVideo();
                } else if (action == 4) {
                    requireActivity().onBackPressed();
                }
            }
        } else if (requestCode == 101) {
            if (data != null) {
                // Request code 101 comes from the LoginActivity launch; after action 1 the same
                // item goes back through the parental-lock check.
                int action = data.getIntExtra("LOGIN_ACTIVITY_RESULT_ACTION", 0);
                if (action == 1) {
                    // currentItem can equal menus.size() after auto-advance passed the end; then
                    // nextVideo wraps to the first item instead of indexing past the list.
                    if (currentItem < menus.size()) {
                        plcInterstitialController.onPlayButtonClick(menus.get(currentItem));
                    } else {
                        nextVideo();
                    }
                }
            }
        }
    }

    /**
     * Maps cast session events onto updatePlaybackLocation: start or resume goes REMOTE, while end
     * and any failure go LOCAL. The registration itself happens in onResume and is removed in
     * onPause.
     */
    private void setupCastListener() {
        mSessionManagerListener = new SessionManagerListener<CastSession>() {

            @Override
            public void onSessionEnded(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                onApplicationConnected(session);
            }

            @Override
            public void onSessionResumeFailed(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionStarted(CastSession session, String sessionId) {
                onApplicationConnected(session);
            }

            @Override
            public void onSessionStartFailed(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionStarting(CastSession session) {
            }

            @Override
            public void onSessionEnding(CastSession session) {
            }

            @Override
            public void onSessionResuming(CastSession session, String sessionId) {
            }

            @Override
            public void onSessionSuspended(CastSession session, int reason) {
            }

            private void onApplicationConnected(CastSession castSession) {
                // The session is also handed to CastingManager so later fragments find it through
                // getmCastSession.
                mCastSession = castSession;
                CastingManager.getInstance().setmCastSession(castSession);
                // Switching to remote needs a live local player to pause and a connected session;
                // otherwise only the session is stored.
                if (menus.get(currentItem) != null && mPlayer != null) {
                    if (mCastSession != null && mCastSession.isConnected()) {
                        updatePlaybackLocation(CastingManager.PlaybackLocation.REMOTE);
                    }
                }
            }

            private void onApplicationDisconnected() {
                // mLocation is already set inside updatePlaybackLocation; the second assignment
                // leaves it LOCAL as well.
                updatePlaybackLocation(CastingManager.PlaybackLocation.LOCAL);
                mLocation = CastingManager.PlaybackLocation.LOCAL;
            }
        };
    }


    /**
     * Returns true only when the parent's first item differs from the one stored in the "fakeLive"
     * preferences. As side effects it refreshes menus from the parent, stores the new first id,
     * and clears the parent's RememberSpot data. The first call for a parent only stores the id
     * and returns false. VideoActivity lists and an empty parent also return false.
     */
    private boolean isNewItemAdded() {
        if (cta == null) {
            cta = AppFeedManager.getParent(menus.get(currentItem).getIdentifier());
        }
        // VideoActivity plays the list it was handed, not the whole parent.
        if (AppUtils.isEmpty(cta) || getActivity() instanceof VideoActivity) {
            return false;
        }
        // menus is replaced by the parent's current list before comparing, so callers see the
        // updated playlist even when false is returned.
        menus = AppFeedManager.getMenus(cta.getIdentifier());
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("fakeLive", Context.MODE_PRIVATE);
        String firstItemId = sharedPreferences.getString(FIRST_ITEM + cta.getIdentifier(), null);
        if (firstItemId == null) {//first time case
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(FIRST_ITEM + cta.getIdentifier(), menus.get(0).getIdentifier());
            // commit writes synchronously, so the next call in the same pass reads the new id.
            editor.commit();
            return false;
        }

        // Example: stored id "a", the feed now starts with "b": the id becomes "b", the remembered
        // spot is cleared and true is returned.
        if (!AppUtils.isEmpty(menus.get(0)) && !(menus.get(0).getIdentifier().equals(firstItemId))) {

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(FIRST_ITEM + cta.getIdentifier(), menus.get(0).getIdentifier());
            editor.commit();

            RememberSpot rememberSpot = RememberSpot.getInstance(getActivity());
            // Cleared because the saved item index would now point at a shifted item.
            rememberSpot.clearRememeberedData(cta, false);
            return true;
        }
        return false;
    }

    /**
     * When a simulated-live parent gained a new head item, restarts playback from item 0 at
     * position 0. Live lists, "svideo" lists and a detached fragment are left alone.
     */
    public void checkNewSimLiveItem() {
        if (!isAdded()) {
            return;
        }
        if (menus == null || menus.isEmpty()) return;
        if ("live".equalsIgnoreCase(menus.get(0).getType())) return;
        boolean isNewAdded = false;
        if (!"svideo".equalsIgnoreCase(menus.get(0).getType())) {
            if (cta == null) {
                cta = AppFeedManager.getParent(menus.get(currentItem).getIdentifier());
            }
            if (!AppUtils.isEmpty(cta)) {
                menus = AppFeedManager.getMenus(cta.getIdentifier());
                // isNewItemAdded reloads menus again itself, so the reload just above only matters
                // when it returns early.
                isNewAdded = isNewItemAdded();
            }
        }
        // Both simulated-live counters are reset as for a fresh start, with -1 meaning no last
        // item.
        if (isNewAdded) {
            stopPlayer();
            currentItem = 0;
            playerPosition = 0;
            spotxManager.setCurrentItem(currentItem);
            AppConstants.simulatedLiveVideoNum = currentItem;
            AppConstants.simulatedLiveLastVideoNum = -1;
            initializePlayer(true);
        }

    }

    /**
     * Restarts playback at the spot RememberSpot now holds when it differs from what is playing.
     * The same item restarts only if its offset differs by more than 10 ms. A different item is
     * applied only when no player exists. TVOD apps restart through the stream report instead of
     * building the player directly.
     */
    public void syncRememberSpot() {
        if (!isAdded()) {
            return;
        }
        if (menus == null || menus.isEmpty()) return;
        if ("live".equalsIgnoreCase(menus.get(0).getType())) return;
        Menu menuForCID;
        if ("svideo".equalsIgnoreCase(menus.get(0).getType())) {
            menuForCID = menus.get(0);
        } else {
            // Called for its side effects: menus may be refreshed and the spot cleared before the
            // saved position is read.
            isNewItemAdded();
            menuForCID = AppFeedManager.getParent(menus.get(0).getIdentifier());
        }
        RememberSpot instance = RememberSpot.getInstance(getActivity());
        int savedItemPosition = instance.getCurrentItemPosition(menus, menuForCID);
        float seconds = instance.getCurrentTimeInSeconds(menuForCID);
        // A stored percentage of 1 or more means the item was finished, so it starts again from 0.
        if (instance.getPercentage(menuForCID) >= 1D)
            seconds = 0;
        // Example: 42.5 seconds gives 42500 ms; 0 or a negative value gives 0.
        int savedPosition = seconds > 0 ? (int) (seconds * 1000) : 0;
        if (currentItem == savedItemPosition) {
            // Restart only when the remembered spot differs from the current one
            if (Math.abs(playerPosition - savedPosition) > 10) {
                playerPosition = savedPosition;
                stopPlayer();
                if (AppConstants.isTvodApp()) {
                    startTvodBeacon(isVisibleToUser);
                } else {
                    isVisibleInitializePlayer(isVisibleToUser);
                }
            }
        } else if (mPlayer == null) {
            // A different saved item is only applied when no player is running, so a running video
            // is not cut off.
            currentItem = savedItemPosition;
            spotxManager.setCurrentItem(savedItemPosition);
            playerPosition = savedPosition;
            if (AppConstants.isTvodApp()) {
                startTvodBeacon(isVisibleToUser);
            } else {
                isVisibleInitializePlayer(isVisibleToUser);
            }
        }
    }

    /**
     * Reads the arguments ("list", "section_identifier", "isComingFromExtra",
     * "liveSimLiveSubSection"), wires the views and factories, and works out the first lock state.
     * It sets up casting and SpotX and may show the auto-stream hint. Playback itself does not
     * start here; onResume or setUserVisibleHint start it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.video_fragment_layout, container, false);

        this.menus = (ArrayList<Menu>) getArguments().getSerializable("list");
        this.sectionIdentifier = getArguments().getInt("section_identifier");
        isComingFromExtra = getArguments().getBoolean("isComingFromExtra");
        // A live or sim-live sub section counts as visible from the start, as does every
        // LiveVideoPlayActivity host.
        isVisibleToUser = isVisibleToUser || getArguments().getBoolean("liveSimLiveSubSection", false);
        if (getActivity() instanceof LiveVideoPlayActivity)
            isVisibleToUser = true;
        simpleExoPlayerView = rootView.findViewById(R.id.player_view);
        ivLiveChannelBackground = rootView.findViewById(R.id.ivLiveChannelBackground);
        progressContainer = rootView.findViewById(R.id.progressBar);
        autoStreamEntryLayout = rootView.findViewById(R.id.autoStreamEntryLayout);
        textViewAutoStream = rootView.findViewById(R.id.textViewAutoStream);
        simpleExoPlayerView.requestFocus();
        simpleExoPlayerView.setBackgroundColor(Color.parseColor("#000000"));
        mainHandler = new Handler();
        // Util.getUserAgent builds a user agent string from the app's name and version plus the
        // given name.
        userAgent = Util.getUserAgent(getActivity(), "ExoPlayerDemo");
        videoBackground = rootView.findViewById(R.id.videoBackground);
        videoContainer = rootView.findViewById(R.id.videoContainer);
        imageContainer = rootView.findViewById(R.id.imageContainer);
        shouldAutoPlay = true;
        simpleExoPlayerView.buildLayer();
        isFirst = true;
        liveChannelPresenter = new LiveChannelPresenter(this);

        dataSourceFactory = ExoplayerUtil.getDataSourceFactory(getActivity());
        exoPlayerManager = new ExoPlayerManager(getActivity());

        // Only a fresh creation computes cta and the lock; a recreation takes currentItem and the
        // position from the saved bundle.
        if (savedInstanceState == null) {
            if (isVisibleToUser && menus != null && menus.size() > 0) {
                Menu video = menus.get(0);
                if (!"live".equalsIgnoreCase(video.getType())) {
                    cta = AppFeedManager.getParent(video.getIdentifier());
                } else {
                    cta = video;
                }
                if (getActivity() != null) {
                    if (AppConstants.isTvodApp() && video.getMenuAccess() != null && video.getMenuAccess().getMenuAccessBundleModel() != null) {
                        // TVOD lock rule: locked unless the item is free to watch or its bundle is
                        // purchased; outside TVOD, only MainActivity's purchase helper can lock.
                        isLocked = !(GenericUtilsKt.isItemFreeToWatch(video)) && (!GenericUtilsKt.isTvodItemPurchased(video.getMenuAccess().getMenuAccessBundleModel()));
                    } else if (getActivity() instanceof MainActivity) {
                        isLocked = (((MainActivity) getActivity()).mPurchaseHelper.isLocked(cta));
                    } else {
                        isLocked = false;
                    }
                }
            }
        } else {
            restoreState(savedInstanceState);
        }

        // Casting is set up only with a list and when casting is enabled; the listener is
        // registered later in onResume.
        if (menus != null && CastingManager.getInstance().hasCasting()) {
            mCastContext = CastingManager.getInstance().getmCastContext(MyApplication.getAppContext());
            mCastSession = CastingManager.getInstance().getmCastSession();
            setupCastListener();
        }
        // Created after restoreState, so restoreState may find spotxManager null on a fresh view;
        // onResume and the other restore paths set its current item again.
        spotxManager = new SpotxManager(getActivity(), this, menus);
        if (getActivity() instanceof MainActivity) handleTabLayout(true);
        mHandlerAutoStream = new Handler(Looper.getMainLooper());
        // The static flag is consumed here so only this fragment shows the auto-stream hint for
        // that entry.
        if (AppConstants.IS_AUTO_PLAY_FROM_SECTION) {
            isAutoPlayFromSection = AppConstants.IS_AUTO_PLAY_FROM_SECTION;
            AppConstants.IS_AUTO_PLAY_FROM_SECTION = false;
        }
        if (isAutoPlayFromSection) {
            isAutoPlayFromSection = false;

            displayAutoStreamText();
        }
        return rootView;
    }

    /**
     * Reads back the keys written by onSaveInstanceState; defaultPosition follows currentItem so
     * analytics treat the restored item as the start.
     */
    private void restoreState(Bundle savedInstanceState) {
        currentItem = savedInstanceState.getInt("currentItem");
        if (spotxManager != null) {
            spotxManager.setCurrentItem(currentItem);
        }
        defaultPosition = currentItem;
        shouldRestorePosition = savedInstanceState.getBoolean("restorePosition");
        playerWindow = savedInstanceState.getInt("playerWindow");
        playerPosition = savedInstanceState.getLong("playerPosition");
    }

    /**
     * Package-level entry so other classes in this package can show the hint.
     */
    void showAutoStreamText() {
        displayAutoStreamText();
    }

    /**
     * Shows the feed's "stream on entry" text for five seconds, in its configured colour if one is
     * set; an empty text hides the layout at once. The hide runnable is kept so onLoadedAds can
     * cancel it.
     */
    private void displayAutoStreamText() {
        autoStreamEntryLayout.setVisibility(View.VISIBLE);
        if (!AppUtils.isEmpty(CachingManager.getAppFeed().getStreamOnEntryInstructionsText())) {
            textViewAutoStream.setText(CachingManager.getAppFeed().getStreamOnEntryInstructionsText());
        } else {
            autoStreamEntryLayout.setVisibility(View.GONE);
        }

        if (!AppUtils.isEmpty(CachingManager.getAppFeed().getStreamOnEntryTextColor()))
            textViewAutoStream.setTextColor(CachingManager.getColor(CachingManager.getAppFeed().getStreamOnEntryTextColor()));

        mRunnableAutoStream = new Runnable() {
            @Override
            public void run() {
                autoStreamEntryLayout.setVisibility(View.GONE);
            }
        };
        // 1000 * 5 = 5000 ms; onDestroy removes every pending callback of this handler.
        mHandlerAutoStream.postDelayed(mRunnableAutoStream, 1000 * 5);
    }

    /**
     * Lays out the player for the orientation, then recomputes cta, the lock and the locked
     * overlay. When visible, it logs screen and time-in-feed analytics and restores the item and
     * offset from RememberSpot. It then starts playback (directly, delayed, or through the TVOD
     * report) and attaches casting. It also publishes this instance as videoFragment.
     */
    @Override
    public void onResume() {

        isResumed = true;
        if (!AppUtils.isDeviceInPortraitView()
                && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideTop(sectionIdentifier);
            ((MainActivity) getActivity()).collapseToolBar();
        }

        // Landscape gives the player the full area with a fixed-height fit.
        if (!AppUtils.isDeviceInPortraitView()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            simpleExoPlayerView.setLayoutParams(params);
            simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);

        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // In portrait the bottom margin equals the theme's action bar height (0 if it cannot
            // be resolved), but only inside MainActivity.
            int height = 0;
            final TypedValue tv = new TypedValue();
            if (!AppUtils.isEmpty(getActivity())) {
                if (getActivity().getTheme().resolveAttribute(
                        android.R.attr.actionBarSize, tv, true))
                    height = TypedValue.complexToDimensionPixelSize(
                            tv.data, this.getResources().getDisplayMetrics());
            }
            if (getActivity() instanceof MainActivity) {
                params.setMargins(0, 0, 0, height);
            }
            videoContainer.setLayoutParams(params);
        }
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).handleBackButton(sectionIdentifier, menus);
        }

        // Later resumes overwrite this, so the static handle always names the last resumed
        // instance.
        videoFragment = this;
        if (menus != null && !menus.isEmpty()) {

            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).hideBanner(sectionIdentifier);
            }

            Menu video = menus.get(0);
            // The first item's flag seeds showAd; for simulated-live lists the parent's flag
            // overrides it further down.
            AppConstants.showAd = video.isShowVideoAd();

            if (!"live".equalsIgnoreCase(video.getType())
                    && !"svideo".equalsIgnoreCase(video.getType())) {
                cta = AppFeedManager.getParent(video.getIdentifier());
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).handleCta(cta, sectionIdentifier, false, false);
                }
            } else {
                cta = video;
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).handleCta(video, sectionIdentifier, false, false);
                }
            }
            // A local is used so the field is written once, after the TVOD or purchase-helper rule
            // is chosen.
            boolean isLocked = false;
            if (AppConstants.isTvodApp() && video.getMenuAccess() != null && video.getMenuAccess().getMenuAccessBundleModel() != null) {
                if (!(GenericUtilsKt.isItemFreeToWatch(video)) && (!GenericUtilsKt.isTvodItemPurchased(video.getMenuAccess().getMenuAccessBundleModel()))) {
                    isLocked = true;
                }
            } else if (getActivity() instanceof MainActivity) {
                isLocked = (((MainActivity) getActivity()).mPurchaseHelper.isLocked(cta));
            }
            this.isLocked = isLocked;

            // Without metering, a locked feed shows MainActivity's counter for the live feed.
            if (!MeteringManager.isMeteringExist()
                    && isLocked) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showCounterForLiveFeed(cta, sectionIdentifier, video);
                }
            }
            if (!AppUtils.isEmpty(cta) && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setTitle(cta.getTitle(), sectionIdentifier);
            }
            // Picks whether videoBackground (the locked cover) shows. With metering, a locked
            // "fake", live or "vid" item shows it. Without metering, a locked feed whose unlock
            // time reads "Expired" or "Locked" shows it. TVOD apps then override both rules with
            // the lock alone.
            if (MeteringManager.isMeteringExist()) {
                if ("fake".equals(menus.get(currentItem).getType()) || "live".equalsIgnoreCase(menus.get(currentItem).getType())
                        || "vid".equalsIgnoreCase(menus.get(currentItem).getType())) {
                    if (isLocked) {
                        imageContainer.setVisibility(View.GONE);
                        videoBackground.setVisibility(View.VISIBLE);
                    } else {
                        videoBackground.setVisibility(View.GONE);
                    }
                } else {
                    videoBackground.setVisibility(View.GONE);
                }
            } else if (!AppUtils.isEmpty(cta)) {
                String unlockedTime = PersistentManager.getFeedUnLockedTime(cta.getIdentifier());
                if (isLocked && (unlockedTime.equalsIgnoreCase("Expired")
                        || unlockedTime.equalsIgnoreCase("Locked"))) {
                    imageContainer.setVisibility(View.GONE);
                    videoBackground.setVisibility(View.VISIBLE);
                } else {
                    videoBackground.setVisibility(View.GONE);
                }
            } else {
                videoBackground.setVisibility(View.GONE);
            }
            if (AppConstants.isTvodApp()) {
                if (isLocked) {
                    imageContainer.setVisibility(View.GONE);
                    videoBackground.setVisibility(View.VISIBLE);
                } else {
                    videoBackground.setVisibility(View.GONE);
                }
            }
            // All playback start work below runs only for a visible fragment; a hidden page just
            // keeps its layout.
            if (isVisibleToUser) {
                if (cta != null) {
                    GoogleAnalyaticHandler.screenNameLogEvent(cta, isLocked);
                }
                String action;
                if (isLocked) {
                    action = "Time In Feed (Locked)";
                } else {
                    action = "Time In Feed (Unlocked)";
                }
                // currentItem can equal menus.size() after auto-advance passed the end, so it is
                // reset before indexing.
                if (currentItem >= menus.size()) {
                    currentItem = 0;
                }
                GoogleAnalyaticHandler.loggedTimeInFeedEventForContentAsSection(menus.get(currentItem), action, cta, menus.get(currentItem).getCatalog());
                // Live lists keep no spot. "svideo" keys the spot on the first item and other
                // lists on the first item's parent, whose showAd flag also wins.
                if (!"live".equalsIgnoreCase(menus.get(0).getType())) {
                    Menu menuForCID;
                    if ("svideo".equalsIgnoreCase(menus.get(0).getType())) {
                        menuForCID = menus.get(0);
                    } else {
                        isNewItemAdded();
                        menuForCID = AppFeedManager
                                .getParent(menus.get(0).getIdentifier());
                        if (!AppUtils.isEmpty(menuForCID))
                            AppConstants.showAd = menuForCID.isShowVideoAd();
                    }
                    RememberSpot instance = RememberSpot.getInstance(
                            getActivity());
                    // A TVOD simulated-live ("fake") parent uses the playlist-specific item
                    // lookup; everything else uses getCurrentItemPosition.
                    if (AppConstants.isTvodApp() && !AppUtils.isEmpty(menuForCID.getType()) && "fake".equalsIgnoreCase(menuForCID.getType()))
                        currentItem = instance.getCurrentItemPositionForPlayList(menus, menuForCID);
                    else
                        currentItem = instance.getCurrentItemPosition(menus, menuForCID);
                    spotxManager.setCurrentItem(currentItem);
                    defaultPosition = currentItem;
                    // TVOD keeps the position under the played item's cid (RememberSpot).
                    float seconds = instance.getCurrentTimeInSeconds(AppConstants.isTvodApp() ? menus.get(currentItem) : menuForCID);
                    if (AppConstants.isTvodApp() && !AppUtils.isEmpty(menuForCID.getType()) && "fake".equalsIgnoreCase(menuForCID.getType()))
                        seconds = instance.getCurrentTimeInSeconds(menus.get(currentItem));
                    else {
                        if (instance.getPercentage(AppConstants.isTvodApp() ? menus.get(currentItem) : menuForCID) >= 1D)
                            seconds = 0;
                    }
                    // Example: 12.3 seconds gives 12300 ms, and a finished item (percentage 1 or
                    // more) starts at 0.
                    playerPosition = seconds > 0 ? (int) (seconds * 1000) : 0;
                    // A start offset handed by VideoActivity (a guide programme) applies once.
                    if (getArguments().containsKey("playerPosition")) {
                        playerPosition = getArguments().getLong("playerPosition");
                        getArguments().remove("playerPosition");
                    }
                }
                // The first showing waits 1000 ms before starting. playHandler is null after onPause
                // until setUserVisibleHint recreates it, and then nothing is scheduled.
                if (isFirst) {
                    // The posted runnable is kept in playRunnable so onPause and hiding can remove
                    // it before the 1000 ms pass.
                    if (playHandler != null) {
                        playHandler.postDelayed(playRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (AppConstants.isTvodApp()) {
                                    isFirstPlay = false;
                                    startTvodBeacon(isVisibleToUser && (mPlayer == null));
                                } else {
                                    isVisibleInitializePlayer(isVisibleToUser && (mPlayer == null));
                                }
                                isFirst = false;
                            }
                        }, 1000);
                    }
                } else {
                    // Later resumes start at once, and only when no player exists, so a kept
                    // player (after an ad pause) is not rebuilt.
                    if (AppConstants.isTvodApp()) {
                        isFirstPlay = false;
                        startTvodBeacon(mPlayer == null);
                    } else {
                        isVisibleInitializePlayer(mPlayer == null);
                    }
                }

                if (getContext() != null) {

                    // The lock is recomputed for the item actually selected, which may differ from
                    // the first item used above.
                    if (AppConstants.isTvodApp() && menus.get(currentItem).getMenuAccess() != null
                            && menus.get(currentItem).getMenuAccess().getMenuAccessBundleModel() != null) {
                        if (GenericUtilsKt.isItemFreeToWatch(menus.get(currentItem)) || (GenericUtilsKt.isTvodItemPurchased(menus.get(currentItem).getMenuAccess().getMenuAccessBundleModel())))
                            isLocked = false;
                        else
                            isLocked = true;
                    } else if (getActivity() instanceof MainActivity) {
                        isLocked = (((MainActivity) getActivity()).mPurchaseHelper.isLocked(cta));
                    } else {
                        isLocked = false;
                    }
                }
                if (!"svideo".equalsIgnoreCase(menus.get(0).getType()) && !AppConstants.isResumedFromAd
                        && "live".equalsIgnoreCase(menus.get(0).getType())) {
                    videoBackground.getVisibility();
                }
                // Casting is only offered for unlocked content; a connected session sends playback
                // to the cast device, otherwise it stays local.
                if (!isLocked && CastingManager.getInstance().hasCasting()) {
                    if (mCastContext != null)
                        mCastContext.getSessionManager().addSessionManagerListener(
                                mSessionManagerListener, CastSession.class);
                    if (mCastSession == null)
                        mCastSession = CastingManager.getInstance().getmCastSession();
                    if (mCastSession != null && mCastSession.isConnected()) {
                        updatePlaybackLocation(CastingManager.PlaybackLocation.REMOTE);
                    } else {
                        updatePlaybackLocation(CastingManager.PlaybackLocation.LOCAL);
                    }
                }
            }
        }

        // onCreateView makes the presenter too; this covers a resume on an instance whose
        // presenter is null.
        if (liveChannelPresenter == null) {
            liveChannelPresenter = new LiveChannelPresenter(this);
        }

        // Registered on every resume; releasePlayer and onPlayerError report the end state.
        AltaVexWrapper.registerAltaVex(requireContext());

        super.onResume();
    }

    /**
     * For a visible fragment, landscape hides the top, tabs and status bar and gives the player
     * the full area. Portrait restores them and keeps the bottom margin of one action bar height
     * inside MainActivity. Hidden fragments ignore the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (isVisibleToUser) {
            TabLayout tabLayout = getActivity().findViewById(R.id.tabs);
            if (!AppUtils.isDeviceInPortraitView()) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).collapseToolBar();
                    ((MainActivity) getActivity()).hideTop(sectionIdentifier);
                }
                AppUtils.makeFullScreenActivity(requireActivity());
                if (isVisibleToUser && tabLayout != null)
                    tabLayout.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, 0);
                simpleExoPlayerView.setLayoutParams(params);
            } else {

                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showTop();
                    ((MainActivity) getActivity()).expandToolbar(sectionIdentifier);
                    // tabLayout is only touched inside the MainActivity branch, where the tabs
                    // view is looked up from that activity.
                    tabLayout.setVisibility(View.VISIBLE);
                }
                AppUtils.showStatusBar(requireActivity());

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                int height = 0;
                final TypedValue tv = new TypedValue();
                if (getActivity().getTheme().resolveAttribute(
                        android.R.attr.actionBarSize, tv, true))
                    height = TypedValue.complexToDimensionPixelSize(
                            tv.data, this.getResources().getDisplayMetrics());
                if (getActivity() instanceof MainActivity) {
                    params.setMargins(0, 0, 0, height);
                }
                videoContainer.setLayoutParams(params);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reads the "isSave" argument; with isComeFromSearch it picks the analytics label prefix.
     */
    private boolean isComeFromSaved() {
        return getArguments() != null && getArguments().getBoolean("isSave", false);
    }

    private boolean isComeFromSearch() {
        return getArguments() != null && getArguments().getBoolean("isSearch", false);
    }

    /**
     * True only for a live item whose stream provider has type "jw_player"; such items are played
     * through channel-id polling and skip SpotX ads in checkForAd.
     */
    public static boolean isLiveChannel(Menu menu) {
        return "live".equalsIgnoreCase(menu.getType()) && !AppUtils.isEmpty(menu.getLiveStreamProvider())
                && "jw_player".equalsIgnoreCase(menu.getLiveStreamProvider().getType());
    }

    /**
     * Builds the ExoPlayer if none exists and fills builder with the current item's URL and
     * optional subtitle. A downloaded file wins over the stream URL. It records analytics and
     * beacon labels, starts live-channel polling when needed, and, if asked, runs checkForAd,
     * which prepares the source or plays an ad first. Callers that set a new source must call this
     * before setPlayerSource or prepareImaPlayer.
     */
    private void initializePlayer(final boolean isShowSpotXAd) {
        //Check Tab Gone
        if (getActivity() instanceof MainActivity)
            handleTabLayout(true);

        // The old ad-break timer is stopped so it cannot query the player being replaced.
        cancelSeekTimer();
        builder = new MediaItem.Builder();

        if (menus != null && !menus.isEmpty()) {
            Menu video = menus.get(currentItem);
            String label;
            // Example: from search, the label is "search | " plus the analytics title; other
            // entries use the full section path.
            if (isComeFromSaved() || isComeFromSearch()) {
                label = (isComeFromSaved() ? "Saved" : "Search").toLowerCase();
                label = label + " | " + Utils.getTitleForAnalytics(video);
            } else {
                label = GoogleAnalyaticHandler.getCompletePath(video);
            }

            Log.d("RespURL:- ", GenericUtilsKt.getExoVideoContentURL(video.getContentUrl(), responseURL));
            PersistentManager.setEventLabel(label);
            PersistentManager.setContentUrl(GenericUtilsKt.getExoVideoContentURL(video.getContentUrl(), responseURL));
            PersistentManager.setContentId(video.getIdentifier());
            // Cleared so the first onVideoSizeChanged after this start records a height without
            // reporting a tier change.
            AppConstants.videoResolution = "";
            // Beaconing starts only if playback was last wanted, so a paused state stays silent.
            if (playWhenReady) AppLifecycleObserver.startVideoBeaconing();

            String videoURL = GenericUtilsKt.getExoVideoContentURL(video.getContentUrl(), responseURL);
            // A downloaded item plays from its file, online or offline.
            File downloaded = downloadedFile(video);
            if (downloaded != null) videoURL = Uri.fromFile(downloaded).toString();
            CaptionModel captionModel = null;
            // Only the first closed-caption entry is used.
            if (video.getClosedCaptions() != null)
                captionModel = video.getClosedCaptions().get(0);
            Menu firstMenu = menus.get(0);
            // Live lists use the configured control flag and hide previous/next, while rewind and
            // fast-forward stay visible.
            if ("live".equalsIgnoreCase(firstMenu.getType())) {
                simpleExoPlayerView.setUseController(AppConfig.kEnableControlsLivePlayer);
                simpleExoPlayerView.setShowFastForwardButton(true);
                simpleExoPlayerView.setShowPreviousButton(false);
                simpleExoPlayerView.setShowNextButton(false);
                simpleExoPlayerView.setShowRewindButton(true);

                DefaultTimeBar exo_progress = simpleExoPlayerView.findViewById(R.id.exo_progress);
                TextView exo_duration = simpleExoPlayerView.findViewById(R.id.exo_duration);
                TextView exo_position = simpleExoPlayerView.findViewById(R.id.exo_position);
            }
            if ("svideo".equalsIgnoreCase(firstMenu.getType()) || "live".equalsIgnoreCase(firstMenu.getType())) {
                cta = firstMenu;
            } else {
                cta = AppFeedManager
                        .getParent(firstMenu.getIdentifier());
            }

            Context context = getContext();
            if (context != null) {
                if (AppConstants.isTvodApp() && video.getMenuAccess() != null && video.getMenuAccess().getMenuAccessBundleModel() != null) {
                    if (GenericUtilsKt.isItemFreeToWatch(video) || (GenericUtilsKt.isTvodItemPurchased(video.getMenuAccess().getMenuAccessBundleModel())))
                        isLocked = false;
                    else
                        isLocked = true;
                } else if (getActivity() instanceof MainActivity) {
                    isLocked = (((MainActivity) getActivity()).mPurchaseHelper.isLocked(cta));
                } else {
                    isLocked = false;
                }
            }
            // getActivity is preferred; getContext is a fallback when the fragment is not attached
            // to an activity.
            Context ctx = null;
            if (getActivity() != null) {
                ctx = getActivity();
            } else {
                ctx = getContext();
            }
            // An existing player is reused; only the source set later changes. Callers that need a
            // new one call stopPlayer first.
            if (mPlayer == null && ctx != null) {
                RenderersFactory renderersFactory = ExoplayerUtil.buildRenderersFactory(ctx, false);
                // The ads loader provider routes to getAdsLoader, so a MediaItem with ad
                // configuration reuses the cached loader for the same tag.
                DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory)
                        .setAdsLoaderProvider(adsConfiguration -> getAdsLoader(adsConfiguration))
                        .setAdViewProvider(simpleExoPlayerView);

                // Create an ExoPlayer and set it as the player for content and ads.
                trackSelector = new DefaultTrackSelector(ctx);
                if (context != null) {
                    mPlayer = new ExoPlayer.Builder(ctx, renderersFactory).setMediaSourceFactory(mediaSourceFactory).setTrackSelector(trackSelector).build();

                    mPlayer.addListener(this);
                    mPlayer.setAudioAttributes(AudioAttributes.DEFAULT, true);

                    // Fixed 15 second seek increments for rewind and fast forward
                    Player forwardingPlayer = new ForwardingPlayer(mPlayer) {
                        @Override
                        public long getSeekBackIncrement() {
                            return 15 * 1000;
                        }

                        @Override
                        public long getSeekForwardIncrement() {
                            return 15 * 1000;
                        }
                    };
                    // The view drives the forwarding wrapper, so its rewind and fast-forward
                    // buttons jump 15000 ms while the listener stays on the real player.
                    simpleExoPlayerView.setPlayer(forwardingPlayer);
                    mPlayer.setPlayWhenReady(shouldAutoPlay);
                    mPlayer.addListener(this);

                    // Every non-live, non-"svideo" item forces the seek below, so the remembered
                    // offset is applied.
                    if (!"live".equalsIgnoreCase(video.getType()) && !"svideo".equalsIgnoreCase(video.getType())) {
                        shouldRestorePosition = true;
                    }
                    if (shouldRestorePosition) {
                        // C.TIME_UNSET, set by releasePlayer for a non-seekable window, means
                        // start at the window's default position.
                        if (playerPosition == C.TIME_UNSET) {
                            mPlayer.seekToDefaultPosition(playerWindow);
                        } else {
                            mPlayer.seekTo(playerWindow, playerPosition);
                        }
                    }

                    GoogleAnalyaticHandler.setVideoStartTimeEvent(isLocked, menus.get(currentItem), currentItem, isComeFromSaved(), exoPlayerManager.isAutoPlayCheck(currentItem, getDefaultInitialPosition()), isComeFromSearch(), menus.get(currentItem).getCatalog());
                    Log.d("VideoURL:- ", videoURL);
                    String mediaURL = GenericUtilsKt.getPlaybackMacroUrl(menus.get(currentItem), videoURL, false);
                    Log.d("UrlWithPlayBackMacro:- ", mediaURL);
                    // A live channel's URL carries the literal text "channelId", which is replaced
                    // by the id from the poll.
                    if (isLiveChannel(firstMenu) && liveChannelId != null) {
                        mediaURL = mediaURL.replace("channelId", liveChannelId);
                    }
                    Uri videoUri = Uri.parse(mediaURL);
                    // Subtitles are attached only for simulated-live items (the item or its parent
                    // is "fake"), with captions enabled and a caption URL present.
                    if (("fake".equalsIgnoreCase(video.getType())
                            || (!AppUtils.isEmpty(AppFeedManager.getParent(video.getIdentifier()))
                            && "fake"
                            .equalsIgnoreCase(AppFeedManager.getParent(video.getIdentifier())
                                    .getType())))
                            && Utils.isCaptionEnabled(getActivity())
                            && !AppUtils.isEmpty(captionModel) && !AppUtils.isEmpty(captionModel.getUrl())) {
                        String captionUrl = captionModel.getUrl();

                        //Get Mime Type
                        String mimeType = GenericUtilsKt.getMimeType(getActivity(), Uri.parse(captionUrl));
                        // Any MIME type containing "vtt" becomes text/vtt; everything else,
                        // including an unknown type, is treated as SubRip.
                        if (!AppUtils.isEmpty(mimeType) && mimeType.contains("vtt")) {
                            mimeType = "text/vtt";
                        } else {
                            mimeType = "application/x-subrip";
                        }

                        // If the URI cannot be set, the user sees a toast and the host activity
                        // finishes, and no source is prepared.
                        try {
                            builder.setUri(videoUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(MyApplication.getAppContext(), "Unable to play this video", Toast.LENGTH_LONG).show();
                            if (getActivity() instanceof MainActivity)
                                ((MainActivity) context).finish();
                            else
                                ((LiveVideoPlayActivity) context).finish();
                            return;

                        }
                        // A flag value of -1 has every bit set, so every selection flag is set on
                        // the subtitle; the language falls back to "en".
                        MediaItem.SubtitleConfiguration subtitle =
                                new MediaItem.SubtitleConfiguration.Builder(Uri.parse(captionUrl))
                                        .setMimeType(mimeType)
                                        .setLanguage(AppUtils.isEmpty(captionModel.getLang()) ? "en" : captionModel.getLang())
                                        .setSelectionFlags(-1)
                                        .build();
                        builder.setSubtitleConfigurations(Collections.singletonList(subtitle));
                    } else {
                        builder.setUri(videoUri);
                    }
                }
            }

            // Live-channel polling starts once from offset 0 and is not restarted while the
            // presenter reports its timer as initialised; releasePlayer cancels it.
            if (isLiveChannel(firstMenu) && !(AppUtils.isEmpty(firstMenu.getLiveStreamProvider().getUrl()))) {
                if (!liveChannelPresenter.isLiveChannelTimerInitialised()) {
                    if (liveChannelPresenter != null) {
                        liveChannelPresenter.cancelLiveChannelTimer();
                        liveChannelPresenter.startLiveChannelPolling(firstMenu.getLiveStreamProvider(), 0);
                    }
                }
            }
            // Done after the player exists so the item and player are reported together.
            if (mPlayer != null) {
                AltaVexWrapper.setExoPlayerInfo(video, mPlayer);
            }
        }
        // Only callers that pass true run the ad decision, which also prepares the content source.
        if (isShowSpotXAd) {
            checkForAd(true);
        }


    }

    /**
     * Outside TVOD apps this does nothing. The post moves the timer start to the next loop of the
     * handler on the current thread.
     */
    private void startTvodBeacon(final boolean initPlayer) {
        if (AppConstants.isTvodApp()) {
            new Handler().post(new Runnable() {
                public void run() {
                    startTvodBeaconTimer(initPlayer);
                }
            });
        }
    }

    /**
     * Reports stream progress every 10 s starting 1 s after scheduling; the report runs on the UI
     * thread and is dropped if the fragment has no activity. Any earlier timer is cancelled first,
     * so at most one runs.
     */
    private void startTvodBeaconTimer(final boolean initPlayer) {
        cancelTvodBeaconTimer();
        tvodBeaconTimer = new Timer();

        tvodBeaconTask = new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            postStreamProgress(initPlayer);
                        }
                    });
                }
            }
        };
        // Example: ticks at 1000 ms, 11000 ms, 21000 ms, and so on until cancelled.
        tvodBeaconTimer.schedule(tvodBeaconTask, 1000, 10000);
    }

    /**
     * Each tick sends a save-stream report for the current cid with progress 100. The first
     * success (isFirstPlay false) stores the returned URL and builds the player; later ticks only
     * report. Anonymous users get one report and then the timer stops. A downloaded item skips
     * reporting and plays at once.
     */
    private void postStreamProgress(final boolean initPlayer) {
        // A downloaded item plays from its file without reporting a stream, so offline too.
        if (!isFirstPlay && downloadedFile(menus.get(currentItem)) != null) {
            cancelTvodBeaconTimer();
            isFirstPlay = true;
            initializePlayer(initPlayer);
            return;
        }
        // For a logged-out user the timer stops once a first play has happened.
        if (!AppUtils.isTvodUserLoggedIn() && isFirstPlay) {
            cancelTvodBeaconTimer();
            return;
        }
        final SignatureResponseModel signatureInfo = PersistentManager.getSignatureInfo();
        SaveAnonymousStreamRequestModel saveAnonymousStreamRequestModel = null;

        String contentId = menus.get(currentItem).getCid();
        int progress = 100;
        int localeId = signatureInfo.getLocale_id();
        String appLanguage = GenericUtilsKt.getAppLanguage(signatureInfo);
        Objects.requireNonNull(appLanguage);
        String platform = (AppConstants.isAmazon) ? "amazon" : "android";
        // isFirstTime is true only until a first report succeeded or a download started.
        boolean isFirstTime = !isFirstPlay;

        SaveStreamRequestModel saveStreamRequestModel = new SaveStreamRequestModel(contentId, progress, localeId, appLanguage, platform, isFirstTime);

        // Logged-out users also get the anonymous request body with app id, API key and platform;
        // the logged-in body is always built.
        if (!AppUtils.isTvodUserLoggedIn()) {
            int appId = Integer.parseInt(AppConfig.AppId);
            String cid = menus.get(currentItem).getCid();
            int anonymousLocaleId = signatureInfo.getLocale_id();
            String anonymousAppLanguage = GenericUtilsKt.getAppLanguage(signatureInfo);
            Objects.requireNonNull(anonymousAppLanguage);
            String region = (AppConstants.isAmazon) ? "amazon" : "android";
            String apiKey = AppConfig.TVOD_API_KEY;
            boolean isFirst = !isFirstPlay;
            saveAnonymousStreamRequestModel = new SaveAnonymousStreamRequestModel(appId, cid, progress, anonymousLocaleId, anonymousAppLanguage, region, apiKey, isFirst);
        }
        TvodApiManager.INSTANCE.saveStreamList(saveStreamRequestModel, saveAnonymousStreamRequestModel, new OnTvodApiSuccessListener() {
            @Override
            public void onError(int status) {
                // A refused report stops playback, resets isFirstPlay so a later start reports as
                // first again, and shows the max-stream message with the returned status.
                stopPlayer();
                isFirstPlay = false;
                if (getActivity() != null)
                    UiUtil.showAlertDialog(getActivity(), getActivity().getString(R.string.max_stream_message, String.valueOf(status)),
                            true, getActivity().getString(R.string.max_stream_title));

            }

            @Override
            public void onSuccess(String authKey, String url, String msg) {
                // Only the first success builds the player; later successes are heartbeats.
                if (!isFirstPlay && AppConstants.isTvodApp()) {
                    isFirstPlay = true;
                    responseURL = url;

                    initializePlayer(initPlayer);

                }
            }
        });
    }

    private void cancelTvodBeaconTimer() {
        if (tvodBeaconTask != null)
            tvodBeaconTask.cancel();
        if (tvodBeaconTimer != null) {
            tvodBeaconTimer.cancel();
            tvodBeaconTimer.purge();
        }
    }

    /**
     * Used as onComplete's follow-up; a hidden fragment does not resume.
     */
    private void isVisiblePlayInit() {
        if (isVisibleToUser) playInitPlayer();
    }

    /**
     * A hidden videoBackground means the content is viewable, so the IMA ad path runs. A visible
     * locked cover goes straight to the content source.
     */
    private void playerBasedOnType() {
        if (videoBackground.getVisibility() != View.VISIBLE)
            prepareImaPlayer(); // Show Ad with ima Player
        else {
            preparePlayer(); // Show default Player
        }

    }

    /**
     * Static bridge so other code can ask this fragment for its ads loader.
     */
    static AdsLoader createAdsLoader(VideoFragment fragment, MediaItem.AdsConfiguration adsConfiguration) {
        return fragment.getAdsLoader(adsConfiguration);
    }

    /**
     * Returns one loader per ad tag: a new tag URI releases the old loader, and a loader is
     * created only when none exists. Example: tag A then A reuses it, while A then B releases A's
     * loader and builds B's.
     */
    private AdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
        // The ads loader is reused for multiple playbacks, so that ad playback can resume.
        Uri adTagUri = adsConfiguration.adTagUri;
        if (!adTagUri.equals(loadedAdTagUri)) {
            releaseAdsLoader();
            loadedAdTagUri = adTagUri;
        }
        if (adsLoader == null) {

            adsLoader = exoPlayerManager.createAdLoader(mPlayer,
                    menus.get(currentItem), simpleExoPlayerView,
                    this);
        }
        // Reattached every time because the player may be a new instance since the loader was
        // made.
        adsLoader.setPlayer(mPlayer);

        return adsLoader;
    }

    /**
     * Besides releasing, the overlay views the ads drew into are removed so no stale ad UI
     * remains.
     */
    private void releaseAdsLoader() {
        if (adsLoader != null) {
            adsLoader.release();
            adsLoader = null;
            loadedAdTagUri = null;
            if (simpleExoPlayerView != null && simpleExoPlayerView.getOverlayFrameLayout() != null) {
                simpleExoPlayerView.getOverlayFrameLayout().removeAllViews();
            }
        }
    }


    private int getDefaultInitialPosition() {
        return defaultPosition;
    }


    /**
     * Sets the content source without an ad. With no player it first builds one without ads, and
     * in TVOD apps it starts the report that builds the player instead.
     */
    private void preparePlayer() {
        if (mPlayer != null) {
            setPlayerSource();
        } else {
            if (AppConstants.isTvodApp()) {
                startTvodBeacon(false);
            } else {
                initializePlayer(false);
            }
            setPlayerSource();
        }
    }

    /**
     * Stops pending starts, ads and TVOD reports, saves the remembered spot, and releases the
     * player. Only a pause flagged by loadAd (isPauseFromAd) keeps the player, and that flag is
     * consumed here. Casting updates stop being received.
     */
    @Override
    public void onPause() {
        isResumed = false;
        // adHandler is nulled after removing its runnable, so a pending delayed loadAd cannot run
        // after the pause.
        if (adHandler != null) {
            adHandler.removeCallbacks(adRunnable);
            adHandler = null;
        }
        if (spotxManager.getSpotxInstance() != null)
            spotxManager.getSpotxInstance().stop();

        if (playHandler != null) {
            playHandler.removeCallbacks(playRunnable);
        }
        playHandler = null;
        cancelTvodBeaconTimer();
        if (isVisibleToUser) {
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).persistTimeOnSharedPreference();
            }
        }
        // Saved before releasePlayer because it reads the live player's position and duration.
        setRememberSpot();
        if (!AppConstants.isPauseFromAd) {
            cancelSeekTimer();
            releasePlayer();
        } else {
            AppConstants.isPauseFromAd = false;
        }

        if (AppUtils.isDeviceInPortraitView() && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showTop();
        }
        if (mCastContext != null && mCastContext.getSessionManager() != null)
            mCastContext.getSessionManager().removeSessionManagerListener(
                    mSessionManagerListener, CastSession.class);

        super.onPause();
    }

    /**
     * Stops live polling and the cellular watcher, sends end analytics, keeps the play-when-ready
     * state and the restore point, then releases the player and ad manager. The analytics are sent
     * first because they read the player's position and duration.
     */
    private void releasePlayer() {
        if (liveChannelPresenter != null) {
            liveChannelPresenter.cancelLiveChannelTimer();
        }
        // The network watcher exists only for sim-live sub sections with a cellular warning
        // configured; it is undone here before the player goes away.
        if (CachingManager.getAppFeed().getExtras() != null && CachingManager.getAppFeed().getExtras().getCellularPlaybackWarning() != null
                && getArguments().getBoolean("liveSimLiveSubSection", false) && networkStatusHelper != null
                && getActivity() != null) {
            networkStatusHelper.unregisterCallbacks();
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mNetworkStatusReceiver);
            networkStatusHelper = null;
        }
        if (mPlayer != null) {
            GoogleAnalyaticHandler.endTimeInFeedEvent();
            if (currentItem < menus.size()) {
                GoogleAnalyaticHandler.setVideoEndTimeEvent(isLocked, menus.get(currentItem), currentItem, isComeFromSaved(), exoPlayerManager.isAutoPlayCheck(currentItem, getDefaultInitialPosition()), isComeFromSearch(), menus.get(currentItem).getCatalog());
                if (mPlayer != null) {
                    // Example: 30000 ms of 120000 ms gives 30000 / 120000 * 100 = 25 percent.
                    int percentage = (int) ((float) mPlayer.getCurrentPosition() / mPlayer.getDuration() * 100);
                    GoogleAnalyaticHandler.sendVideoPlayedInPercentageEvent((isComeFromSaved() || isComeFromSearch()) ? Utils.getSearchScreenLabel(isComeFromSaved(), isLocked, menus.get(currentItem)) : AppFeedManager.sectionTitle + " | " + Utils.getTitleForAnalytics(menus.get(currentItem)), percentage, menus.get(currentItem).getContentUrl());
                }
            }
            shouldAutoPlay = mPlayer.getPlayWhenReady();
            shouldRestorePosition = false;
            Timeline timeline = mPlayer.getCurrentTimeline();
            if (timeline != null) {
                playerWindow = mPlayer.getCurrentMediaItemIndex();
                // Only a later window (index above 0) that is not dynamic keeps its position; a
                // seekable one stores the current ms, otherwise C.TIME_UNSET.
                if (playerWindow > 0) {
                    Timeline.Window window = timeline.getWindow(playerWindow, new Timeline.Window());
                    if (!window.isDynamic) {
                        shouldRestorePosition = true;
                        playerPosition = window.isSeekable ? mPlayer.getCurrentPosition() : C.TIME_UNSET;
                    }
                }
            }
            if (simpleExoPlayerView != null && exoPlayerManager != null) {
                exoPlayerManager.removeAdView(simpleExoPlayerView);
            }
            // The ad view is detached before release so nothing keeps drawing into the player
            // view.
            mPlayer.release();
            mPlayer = null;
            exoPlayerManager.release();
            AltaVexWrapper.reportEndState();
        }
    }

    /**
     * Stores the playing item and offset in RememberSpot: keyed on the first item for "svideo"
     * lists and on cta otherwise. TVOD playlists and "fake" parents also record the item position,
     * and a "fake" parent stores the item's own offset. Positions are converted from ms to
     * seconds, for example 90500 ms to 90.5 s.
     */
    private void setRememberSpot() {
        if ((menus != null && menus.size() > 0) && !"live".equalsIgnoreCase(menus.get(0).getType())) {
            // Nothing is saved for live lists, during an ad, or when the duration is still
            // unknown.
            if (mPlayer != null && mPlayer.getCurrentPosition() >= 0 && mPlayer.getDuration() > 0 && !mPlayer.isPlayingAd()) {
                if ("svideo".equalsIgnoreCase(menus.get(0).getType())) {
                    RememberSpot.getInstance(getActivity()).setRememberSpotForItem(
                            menus.get(0),
                            (float) mPlayer.getCurrentPosition() / 1000f,
                            (float) mPlayer.getDuration() / 1000f, menus.get(currentItem).getIdentifier());
                } else {
                    if (cta == null) {
                        cta = AppFeedManager.getParent(menus.get(currentItem).getIdentifier());
                    }
                    RememberSpot.getInstance(getActivity()).setRememberSpotForItem(
                            cta,
                            (float) mPlayer.getCurrentPosition() / 1000f,
                            (float) mPlayer.getDuration() / 1000f, menus.get(currentItem).getIdentifier());
                }
            }
        }

        // TVOD keeps spots per item, which is why onResume and setPlayerPosition read them from
        // menus.get(currentItem).
        if (AppConstants.isTvodApp()) {
            if (menus != null && menus.size() > 0) {
                Menu cta = AppFeedManager.getParent(menus.get(currentItem).getIdentifier());
                if (cta != null && ((GenericUtilsKt.getIfParentIsPlaylist(cta) || (!AppUtils.isEmpty(cta.getType()) && "fake".equalsIgnoreCase(cta.getType())))))
                    RememberSpot.getInstance(getContext()).setCurrentItemPositionForPlayList(cta, menus.get(currentItem));

                if (cta != null && !AppUtils.isEmpty(cta.getType()) && "fake".equalsIgnoreCase(cta.getType())) {
                    if (mPlayer != null && mPlayer.getCurrentPosition() >= 0 && mPlayer.getDuration() > 0 && !mPlayer.isPlayingAd()) {
                        RememberSpot.getInstance(getActivity()).setRememberSpotForItem(
                                menus.get(currentItem),
                                (float) mPlayer.getCurrentPosition() / 1000f,
                                (float) mPlayer.getDuration() / 1000f, menus.get(currentItem).getIdentifier());
                    }
                }
            }
        }
    }

    /**
     * Decides whether an ad plays before the content; it skips ads for jw_player live channels or
     * when ads are off for this item. Live feeds set to request every time always get one;
     * otherwise the ad comes on the first ad index and every SpotX interval after it. Either way
     * the video counter advances, except for live feeds that request every time.
     */
    private void checkForAd(boolean showDelayed) {
        if (!isLiveChannel(menus.get(0)) && AppUtils.playAd() && !GenericUtilsKt.isAdToBeSkipped(menus, currentItem)) {
            int interval = CachingManager.getAppFeed().getFirstVideoAdIndex();
            // Example with first index 2 and interval 3: currVideoNum 2, 5 and 8 give (n - 2) % 3
            // == 0 and play an ad; 3, 4, 6 and 7 do not.
            if ((CachingManager.getAppFeed().isRequestAdEverytimeForLive() && "live".equalsIgnoreCase(menus.get(0).getType())) ||
                    (AppConstants.currVideoNum - interval) % AppUtils.getSpotXAdInterval() == 0 && AppConstants.currVideoNum >= interval) {
                if (showDelayed) {
                    adHandler = new Handler();
                    adRunnable = new Runnable() {
                        @Override
                        public void run() {
                            loadAd();
                        }
                    };
                    // The delayed ad waits 2000 ms; onPause and hiding remove it through
                    // adHandler.
                    adHandler.postDelayed(adRunnable, 2 * 1000);
                } else {
                    loadAd();
                }
            } else {
                preparePlayer();
            }
            if ("live".equalsIgnoreCase(menus.get(0).getType())) {
                if (!CachingManager.getAppFeed().isRequestAdEverytimeForLive()) {
                    AppConstants.currVideoNum++;
                }
            } else {
                AppConstants.currVideoNum++;
            }
        } else {
            preparePlayer();
        }
    }

    /**
     * Polls once a second, from time 0, for non-VMAP ad breaks; each check runs on the UI thread
     * and is dropped when the fragment has no activity.
     */
    private void startNonVmapAdBreakTimer(final ArrayList<Long> cuePointsList) {
        seekTimer = new Timer();
        progressSeekTask = new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            checkIfNonVmapAdBreak(cuePointsList);
                        }
                    });
                }
            }
        };
        seekTimer.schedule(progressSeekTask, 0, 1000);
    }

    /**
     * Starts a mid-roll when the position reaches a break. The frequency rule fires on whole
     * seconds divisible by the frequency; the cue-point rule fires on listed seconds. After a
     * resume (playerPosition above 0) neither fires on the resume second itself.
     */
    private void checkIfNonVmapAdBreak(ArrayList<Long> cuePointsList) {

        if (mPlayer != null) {
            if (mPlayer.getCurrentPosition() > 0) {
                int frequency = AppUtils.nonVmapAdBreakFrequency();
                int currentVideoAtSeconds = (int) (mPlayer.getCurrentPosition() / 1000);
                int playerPositionAtSeconds = (int) (playerPosition / 1000);
                if (AppUtils.isNonVmapAdBreakFrequency()) {
                    // Example with frequency 300: playing from 0, second 300 fires. Resumed at 600
                    // s, second 600 is skipped and 900 fires.
                    int remainder = currentVideoAtSeconds % frequency;
                    if (playerPositionAtSeconds == 0 && !(currentVideoAtSeconds <= 0)) {
                        if (remainder == 0) {
                            handleAdBreakPlay();
                        }
                    } else if (!(currentVideoAtSeconds <= 0)
                            && !(playerPositionAtSeconds <= 0) && remainder == 0
                            && currentVideoAtSeconds != playerPositionAtSeconds) {
                        handleAdBreakPlay();
                    }
                }

                // Cue-point rule: the current second is looked up in the cue list. After a
                // resume, the break does not fire on the resume second itself. cuePointsList
                // holds seconds as Long, so the int is cast before contains().
                if (AppUtils.isNonVmapCuePointKey()) {
                    if (playerPositionAtSeconds == 0 && !(currentVideoAtSeconds <= 0)) {
                        boolean isExists = cuePointsList.contains((long) currentVideoAtSeconds);
                        if (isExists) {
                            handleAdBreakPlay();
                        }
                    } else if (!(currentVideoAtSeconds <= 0)
                            && !(playerPositionAtSeconds <= 0)) {
                        boolean isExists = cuePointsList.contains((long) currentVideoAtSeconds);
                        if (isExists) {
                            if (currentVideoAtSeconds != playerPositionAtSeconds) {
                                handleAdBreakPlay();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Safe to call repeatedly: both references are kept, and a cancelled timer simply stays
     * cancelled.
     */
    private void cancelSeekTimer() {
        if (progressSeekTask != null)
            progressSeekTask.cancel();
        if (seekTimer != null) {
            seekTimer.cancel();
            seekTimer.purge();
        }
    }

    /**
     * The spot is stored first, then currentItem and playerPosition are reloaded from
     * RememberSpot, so after the ad the content resumes at the break and the resume guard keeps
     * that second from firing again.
     */
    private void handleAdBreakPlay() {
        setRememberSpot();
        setPlayerPosition();
        loadAd();
    }

    /**
     * With an IMA ad tag the ad loader is created and the content is prepared through
     * playerBasedOnType. Otherwise content is prepared and, when not covered by the lock overlay,
     * a SpotX ad starts. isPauseFromAd is set first so the pause it causes does not release the
     * player in onPause.
     */
    private void loadAd() {
        if (CachingManager.getAdTagUrl() != null) {
            exoPlayerManager.createAdLoader(mPlayer,
                    menus.get(currentItem), simpleExoPlayerView,
                    VideoFragment.this);
            playerBasedOnType();
        } else {
            preparePlayer();
            if (videoBackground.getVisibility() != View.VISIBLE) {
                AppConstants.isPauseFromAd = true;
                AppConstants.isResumedFromAd = true;
                if (shouldShowAutoStreamAfterAd) {
                    displayAutoStreamText();
                }
                spotxManager.initializeSpotXPlayer();
            }
        }
    }

    /**
     * Attaches the item's ad URL to the builder, sets the source and prepares. For non-live lists
     * a post on the next loop restarts the ad-break timer with the item's cue points when either
     * non-VMAP rule is on.
     */
    private void prepareImaPlayer() {
        AppConstants.isPauseFromAd = false;
        if (mPlayer != null) {
            MediaItem.AdsConfiguration adsConfiguration = new MediaItem.AdsConfiguration.Builder(Uri.parse(GenericUtilsKt.getPlayerAdUrl(menus.get(currentItem)))).build();
            builder.setAdsConfiguration(adsConfiguration);

            MediaItem mediaItems = builder.build();
            // resetPosition is the inverse of shouldRestorePosition, so a seek made in
            // initializePlayer is kept.
            mPlayer.setMediaItem(mediaItems, !shouldRestorePosition);
            mPlayer.prepare();
            if (!"live".equalsIgnoreCase(menus.get(0).getType())) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (AppUtils.isNonVmapAdBreakFrequency() || AppUtils.isNonVmapCuePointKey()) {
                            cancelSeekTimer();
                            ArrayList<Long> cuePointsList = new ArrayList<>();
                            if (AppUtils.isNonVmapCuePointKey()) {
                                cuePointsList = AppUtils.getCuePointsTimeListInSecond(menus.get(currentItem).getCuepoints());
                            }
                            startNonVmapAdBreakTimer(cuePointsList);
                        }
                    }
                });
            }
            if (!AppConstants.isTvodApp())
                startTvodBeacon(false);

        }
    }

    /**
     * Builds the current builder into a MediaItem and prepares it; a null player is skipped.
     */
    private void setPlayerSource() {
        if (mPlayer != null) {

            MediaItem mediaItem = builder.build();
            mPlayer.setMediaItem(mediaItem, !shouldRestorePosition);
            mPlayer.prepare();
            if (!AppConstants.isTvodApp())
                startTvodBeacon(false);

        }
    }

    /**
     * Reloads the item index and offset from RememberSpot under the first item's parent, with TVOD
     * using the item's own offset. A finished item starts at 0.
     */
    private void setPlayerPosition() {
        Menu cta = AppFeedManager.getParent(menus.get(0).getIdentifier());
        RememberSpot rememberSpot = RememberSpot.getInstance(getActivity());
        currentItem = rememberSpot.getCurrentItemPosition(menus, cta);
        spotxManager.setCurrentItem(currentItem);
        defaultPosition = currentItem;
        float seconds = rememberSpot.getCurrentTimeInSeconds(AppConstants.isTvodApp() ? menus.get(currentItem) : cta);
        if (rememberSpot.getPercentage(AppConstants.isTvodApp() ? menus.get(currentItem) : cta) >= 1D)
            seconds = 0;
        playerPosition = seconds > 0 ? (int) (seconds * 1000) : 0;
    }

    /** The downloaded file of the item, .Videos/<cid>.mp4 as the Downloads section finds it; null when none. */
    private static File downloadedFile(Menu video) {
        return FileManager.getFileOnExternalDirectory(".Videos" + File.separator + video.getCid() + ".mp4");
    }

    /**
     * Only a true value builds the player, and then with the ad decision included.
     */
    private void isVisibleInitializePlayer(boolean isShow) {
        if (isShow) {
            initializePlayer(true);
        }
    }

    /**
     * Resumes the content player when the ad group completes.
     */
    @Override
    public void onGroupComplete() {
        exoPlayerManager.playPlayer(mPlayer);
    }


    /**
     * REMOTE pauses the local player and hands the whole list to the cast device starting at
     * currentItem, but only for unlocked content with a player. LOCAL resumes local playback.
     */
    private void updatePlaybackLocation(CastingManager.PlaybackLocation location) {
        mLocation = location;
        if (location == CastingManager.PlaybackLocation.REMOTE) {
            if (mPlayer != null && !isLocked) {
                mPlayer.setPlayWhenReady(false);
                ArrayList<Menu> mMediaList = new ArrayList<>(menus);
                CastingManager.getInstance().loadRemoteMedia(0, mMediaList, currentItem, true);
            }
        } else {
            if (mPlayer != null)
                mPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Nothing is saved for an empty list. restorePosition is always saved as true, so restoreState
     * makes the next player seek to the saved position.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (menus == null || menus.isEmpty()) return;
        outState.putInt("currentItem", currentItem);
        outState.putBoolean("restorePosition", true);
        outState.putInt("playerWindow", playerWindow);
        outState.putLong("playerPosition", playerPosition);

    }

    /**
     * Marks the exit for the beacon reports and stops streaming beacons whenever the fragment
     * leaves the screen.
     */
    @Override
    public void onStop() {
        PersistentManager.setEventAction("video_exited");
        AppLifecycleObserver.cancelVideoStreamingBeacon();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        PersistentManager.setEventAction("video_exited");
        AppLifecycleObserver.cancelVideoStreamingBeacon();
        simpleExoPlayerView.setPlayer(mPlayer);
        // Cancels the pending auto-stream hide and anything else queued on that handler.
        mHandlerAutoStream.removeCallbacksAndMessages(null);
        plcInterstitialController = null;
        if (videoFragment == this) videoFragment = null;
        super.onDestroy();
    }

    /**
     * Ad-finished callback: rechecks the first item's lock and, without metering, shows the
     * live-feed counter in MainActivity if it is locked.
     */
    @Override
    public void onEnded() {
        if (menus == null || menus.isEmpty()) return;
        if (getActivity() == null) return;
        Menu video = menus.get(0);
        boolean isLocked = false;
        if (AppConstants.isTvodApp() && video.getMenuAccess() != null && video.getMenuAccess().getMenuAccessBundleModel() != null) {
            if (!(GenericUtilsKt.isItemFreeToWatch(video)) && (!GenericUtilsKt.isTvodItemPurchased(video.getMenuAccess().getMenuAccessBundleModel())))
                isLocked = true;
        } else if (getActivity() instanceof MainActivity) {
            isLocked = (((MainActivity) getActivity()).mPurchaseHelper.isLocked(cta));
        }
        if (!MeteringManager.isMeteringExist() && isLocked) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showCounterForLiveFeed(cta, sectionIdentifier, video);
            }
        }
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    /**
     * A failed ad behaves like a completed one, so content resumes.
     */
    @Override
    public void onError(Exception e) {
        onComplete();
    }


    @Override
    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
    }

    /**
     * A skipped ad resumes content only while the fragment is visible.
     */
    @Override
    public void onSkip() {
        if (isVisibleToUser) {
            playInitPlayer();
        }
    }

    @Override
    public void onComplete() {
        isVisiblePlayInit();
    }

    /**
     * Stores MainActivity's viewing time when an ad starts playing.
     */
    @Override
    public void onPlay() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).persistTimeOnSharedPreference();
        }
    }


    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    /**
     * Posted to the main looper so ad callbacks from other threads touch the player on its thread.
     * An existing player just resumes; otherwise a player is built without ads and its source set.
     */
    private void playInitPlayer() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (mPlayer != null) {
                    AppLifecycleObserver.startVideoBeaconing();
                    mPlayer.setPlayWhenReady(true);

                } else {
                    if (AppConstants.isTvodApp()) {
                        startTvodBeacon(false);
                    } else {
                        initializePlayer(false);
                    }
                    setPlayerSource();
                }
            }
        });

    }

    @Override
    public void onInitiallyRendered(int playerIndex) {

    }

    /**
     * The content player is paused before anything else. The ad starts only while the fragment is
     * visible and resumed; a visible auto-stream hint is hidden and flagged to reappear after the
     * ad.
     */
    @Override
    public void onLoadedAds(SpotXAdPlayer adPlayer, @Nullable Exception exception) {
        exoPlayerManager.pausePlayer(mPlayer);
        if (isVisibleToUser && (isResumed)) {
            adPlayer.start();
            if (autoStreamEntryLayout.getVisibility() == View.VISIBLE) {
                autoStreamEntryLayout.setVisibility(View.GONE);
                if (mRunnableAutoStream != null)
                    mHandlerAutoStream.removeCallbacks(mRunnableAutoStream);

                shouldShowAutoStreamAfterAd = true;
            }
        }
    }

    /**
     * On show: restores the item and offset from RememberSpot (or, for live, decides showAd from
     * the lock), logs a start event for simulated-live lists, and makes sure playHandler exists.
     * On hide with a player: stops ads and pending starts, saves the spot and releases. The actual
     * start happens in onResume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Reset to true on every visibility change; the parent's or live item's flag may turn it
        // off below.
        AppConstants.showAd = true;
        if (isVisibleToUser) {
            if (menus != null && menus.size() > 0) {
                if (!"live".equalsIgnoreCase(menus.get(0).getType())
                ) {
                    if (!"svideo".equalsIgnoreCase(menus.get(0).getType())) {
                        // Refreshes menus and clears a stale spot before the position is read.
                        isNewItemAdded();
                        Menu menuForCID = AppFeedManager.getParent(menus.get(0).getIdentifier());
                        if (menuForCID != null) {
                            AppConstants.showAd = menuForCID.isShowVideoAd();
                            RememberSpot instance = RememberSpot.getInstance(
                                    getActivity());
                            if (AppConstants.isTvodApp() && !AppUtils.isEmpty(menuForCID.getType()) && "fake".equalsIgnoreCase(menuForCID.getType()))
                                currentItem = instance.getCurrentItemPositionForPlayList(menus, menuForCID);
                            else
                                currentItem = instance.getCurrentItemPosition(menus, menuForCID);
                            spotxManager.setCurrentItem(currentItem);
                            defaultPosition = currentItem;
                            float seconds = instance.getCurrentTimeInSeconds(AppConstants.isTvodApp() ? menus.get(currentItem) : menuForCID);
                            if (AppConstants.isTvodApp() && !AppUtils.isEmpty(menuForCID.getType()) && "fake".equalsIgnoreCase(menuForCID.getType()))
                                seconds = instance.getCurrentTimeInSeconds(menus.get(currentItem));
                            if (instance.getPercentage(AppConstants.isTvodApp() ? menus.get(currentItem) : menuForCID) >= 1D)
                                seconds = 0;
                            playerPosition = seconds > 0 ? (int) (seconds * 1000) : 0;
                        }
                    } else {
                        RememberSpot instance = RememberSpot.getInstance(
                                getActivity());
                        // For "svideo" lists the first item itself is the RememberSpot key.
                        currentItem = instance.getCurrentItemPosition(menus, menus.get(0));
                        spotxManager.setCurrentItem(currentItem);
                        defaultPosition = currentItem;
                        float seconds = instance.getCurrentTimeInSeconds(menus.get(0));
                        if (instance.getPercentage(menus.get(0)) >= 1D)
                            seconds = 0;
                        playerPosition = seconds > 0 ? (int) (seconds * 1000) : 0;
                    }

                } else {
                    /**
                     *For live
                     * **/
                    Menu video = menus.get(currentItem);

                    // A live item hides ads when it is locked and either metering exists or its
                    // unlock time reads "Expired" or "Locked".
                    boolean isLocked = false;
                    if (AppConstants.isTvodApp() && video.getMenuAccess() != null && video.getMenuAccess().getMenuAccessBundleModel() != null) {
                        if (!(GenericUtilsKt.isItemFreeToWatch(video)) && (!GenericUtilsKt.isTvodItemPurchased(video.getMenuAccess().getMenuAccessBundleModel())))
                            isLocked = true;
                    } else if (getActivity() instanceof MainActivity) {
                        isLocked = (((MainActivity) getActivity()).mPurchaseHelper.isLocked(video));
                    }
                    boolean showAd = true;
                    if (MeteringManager.isMeteringExist()) {
                        if (isLocked) {
                            showAd = false;
                        }
                    } else if (!AppUtils.isEmpty(video)) {
                        String unlockedTime = PersistentManager.getFeedUnLockedTime(video.getIdentifier());
                        if (isLocked && (unlockedTime.equalsIgnoreCase("Expired")
                                || unlockedTime.equalsIgnoreCase("Locked"))) {
                            showAd = false;
                        }
                    }
                    if (showAd) {
                        AppConstants.showAd = video.isShowVideoAd();
                    }
                }
                if (this.menus.size() > 0) {
                    Menu vid = this.menus.get(0);
                    if (!AppUtils.isEmpty(vid) && ("fake"
                            .equalsIgnoreCase(vid.getType()) || (!AppUtils.isEmpty(AppFeedManager.getParent(vid.getIdentifier()))
                            && "fake".equalsIgnoreCase(AppFeedManager
                            .getParent(vid.getIdentifier())
                            .getType())))) {
                        GoogleAnalyaticHandler.setVideoStartTimeEvent(isLocked, menus.get(currentItem), currentItem, isComeFromSaved(), exoPlayerManager.isAutoPlayCheck(currentItem, getDefaultInitialPosition()), isComeFromSearch(), menus.get(currentItem).getCatalog());
                    }
                }
                // onPause sets this to null, so showing the page again gives onResume a handler
                // for the delayed first start.
                if (playHandler == null) {
                    playHandler = new Handler();
                }
            }
        } else {
            if (mPlayer != null) {
                if (spotxManager.getSpotxInstance() != null)
                    spotxManager.getSpotxInstance().stop();
                if (playHandler != null) {
                    playHandler.removeCallbacks(playRunnable);
                }
                playHandler = null;
                if (adHandler != null) {
                    adHandler.removeCallbacks(adRunnable);
                    adHandler = null;
                }
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).persistTimeOnSharedPreference();
                }
                setRememberSpot();
                cancelSeekTimer();
                releasePlayer();
                // Cleared because the release is not an ad pause.
                AppConstants.isPauseFromAd = false;
            }


            // The last simulated-live item is recorded on a hide, except on the very first one.
            if (!AppConstants.isPauseFromAd && !isFirst)
                AppConstants.simulatedLiveLastVideoNum = currentItem;

            if (isFirst) {
                isFirst = false;
            }
        }
    }

    /**
     * Sets the event action before the beacon stops: "ad_started" for an ad pause, "video_paused"
     * only if a beacon was running. Playing again restarts beaconing.
     */
    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        this.playWhenReady = playWhenReady;
        if (!playWhenReady) {
            if (AppConstants.isPauseFromAd) {
                PersistentManager.setEventAction("ad_started");
            } else if (AppLifecycleObserver.videoBeacon != null) {
                PersistentManager.setEventAction("video_paused");
            }
            AppLifecycleObserver.cancelVideoStreamingBeacon();
        } else {
            AppLifecycleObserver.startVideoBeaconing();
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

    }

    @Override
    public void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public void onCues(List cues) {
        Player.Listener.super.onCues(cues);
    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {


    }

    /**
     * Shows the spinner while buffering and hides it when ready. On end it logs completion at 100
     * percent and moves to the next item if auto-play is on.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Menu video = menus.get(0);
        switch (playbackState) {
            case Player.STATE_IDLE:
                Log.d("STATE_IDLE", "onPlayerStateChanged: STATE_IDLE");
                break;
            case Player.STATE_BUFFERING:
                progressContainer.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
                // The cellular watcher is registered once per player, only for sim-live sub
                // sections with a warning configured and while playback is wanted.
                if ((CachingManager.getAppFeed().getExtras() != null && CachingManager.getAppFeed().getExtras().getCellularPlaybackWarning() != null
                        && getArguments().getBoolean("liveSimLiveSubSection", false))) {
                    if (playWhenReady && getActivity() != null && networkStatusHelper == null) {
                        networkStatusHelper = new NetworkStatusHelper(getActivity());
                        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mNetworkStatusReceiver, new IntentFilter("network_switch"));
                        networkStatusHelper.registerCallbacks();
                    }
                }
                progressContainer.setVisibility(View.GONE);
                break;
            case Player.STATE_ENDED:
                if (!video.getType().equalsIgnoreCase("live")) {
                    cta = AppFeedManager.getParent(video.getIdentifier());
                } else {
                    cta = video;
                }
                if (getActivity() != null) {
                    if (AppConstants.isTvodApp() && video.getMenuAccess() != null && video.getMenuAccess().getMenuAccessBundleModel() != null) {
                        isLocked = !(GenericUtilsKt.isItemFreeToWatch(video)) && (!GenericUtilsKt.isTvodItemPurchased(video.getMenuAccess().getMenuAccessBundleModel()));
                    } else if (getActivity() instanceof MainActivity) {
                        isLocked = (((MainActivity) getActivity()).mPurchaseHelper.isLocked(cta));

                    } else {
                        isLocked = false;
                    }
                }

                GoogleAnalyaticHandler.setVideoEndTimeEvent(isLocked, menus.get(currentItem), currentItem, isComeFromSaved(), exoPlayerManager.isAutoPlayCheck(currentItem, getDefaultInitialPosition()), isComeFromSearch(), menus.get(currentItem).getCatalog());
                GoogleAnalyaticHandler.sendVideoPlayedInPercentageEvent((isComeFromSaved() || isComeFromSearch()) ? Utils.getSearchScreenLabel(isComeFromSaved(), isLocked, menus.get(currentItem)) : AppFeedManager.sectionTitle + " | " + Utils.getTitleForAnalytics(menus.get(currentItem)), 100, menus.get(currentItem).getContentUrl());
                PersistentManager.setEventAction("video_ended");
                AppLifecycleObserver.cancelVideoStreamingBeacon();
                // Example with 3 items ending on index 2: currentItem becomes 3, which is not
                // below 3, so nextVideo wraps to item 0. Ending on index 0 instead sends item 1
                // through the parental-lock check.
                if (PersistentManager.getIsAutoPlayEnabledForDevice() && !isComingFromExtra) {
                    currentItem++;

                    if (currentItem < menus.size()) {
                        plcInterstitialController.onPlayButtonClick(menus.get(currentItem));
                    } else {
                        nextVideo();
                    }
                } else {
                    releaseAllPlayerResources();
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }


    /**
     * Restarts playback on currentItem after the old player stops. Past the end it first resets to
     * item 0 and the simulated-live counters; otherwise it starts the current item at 0 ms.
     * isFirstPlay is reset so TVOD reports as a first play.
     */
    private void nextVideo() {
        if (currentItem >= menus.size()) {
            releaseAllPlayerResources();
            isFirstPlay = false;
            if (AppConstants.isTvodApp()) {
                startTvodBeacon(true);
            } else {
                initializePlayer(true);
            }
        } else {
            stopPlayer();
            playerPosition = 0;
            AppConstants.simulatedLiveVideoNum = currentItem;
            // The next item is reported as a first play, so the report's success builds its player.
            isFirstPlay = false;
            if (AppConstants.isTvodApp()) {
                startTvodBeacon(true);
            } else {
                initializePlayer(true);
            }

        }

    }

    /**
     * Stops the player and rewinds the list and SpotX to item 0; -1 marks no last simulated-live
     * item.
     */
    private void releaseAllPlayerResources() {
        stopPlayer();
        currentItem = 0;
        spotxManager.setCurrentItem(currentItem);
        AppConstants.simulatedLiveVideoNum = 0;
        AppConstants.simulatedLiveLastVideoNum = -1;
    }

    /**
     * Drops the failed player. A jw_player live channel keeps the spinner up and waits for the
     * channel poll. Other content is treated as ended, advancing with auto-play or rewinding to
     * item 0.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        Log.d("onPlayerError", "onPlayerError: ");
        if (getActivity() instanceof MainActivity) handleTabLayout(false);
        if (mPlayer != null) {
            mPlayer.removeListener(this);
            mPlayer.stop();
            mPlayer.release();
            AltaVexWrapper.reportEndState();
            mPlayer = null;
            if (!isLiveChannel(menus.get(0))) {
                PersistentManager.setEventAction("video_ended");
                AppLifecycleObserver.cancelVideoStreamingBeacon();
                if (PersistentManager.getIsAutoPlayEnabledForDevice() && !isComingFromExtra) {
                    currentItem++;

                    if (currentItem < menus.size()) {
                        plcInterstitialController.onPlayButtonClick(menus.get(currentItem));
                    } else {
                        nextVideo();
                    }
                } else {
                    releaseAllPlayerResources();
                }
            } else {
                progressContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPlayerErrorChanged(@Nullable PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    /**
     * Stops and releases the player and drops the reference. The ads loader is detached so it
     * does not hold the released player.
     */
    private void stopPlayer() {
        // Passing false shows the tabs and top bar again, since nothing is playing.
        if (getActivity() instanceof MainActivity) handleTabLayout(false);
        cancelSeekTimer();
        if (mPlayer != null) {
            mPlayer.removeListener(this);
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        if (adsLoader != null) {
            adsLoader.setPlayer(null);
        }
    }


    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.Listener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onAvailableCommandsChanged(@NonNull Player.Commands availableCommands) {
        Player.Listener.super.onAvailableCommandsChanged(availableCommands);
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        Player.Listener.super.onTracksChanged(tracks);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {

    }

    /**
     * Reports a quality tier change when the video height differs from the last recorded one.
     * Example: 720 then 1080 sets "tier_changed" and restarts the beacon. The first size after
     * initializePlayer only records, because the value was cleared there.
     */
    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
        if (!AppUtils.isEmpty(AppConstants.videoResolution) && !AppConstants.videoResolution.equalsIgnoreCase(String.valueOf(videoSize.height))) {
            AppConstants.videoResolution = String.valueOf(videoSize.height);
            PersistentManager.setEventAction("tier_changed");
            AppLifecycleObserver.cancelVideoStreamingBeacon();
            AppLifecycleObserver.startVideoBeaconing();
        }
        AppConstants.videoResolution = String.valueOf(videoSize.height);
    }

    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
        Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
    }

    @Override
    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
    }

    @Override
    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(parameters);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }


    @Override
    public void onVisibilityChange(int visibility) {
        // exoplayer ui controller view visibility change
    }

    /**
     * Exposes the visibility flag that onCreateView and setUserVisibleHint keep.
     */
    public boolean isFragmentVisible() {
        return isVisibleToUser;
    }

    @Override
    public void onEvents(@NonNull Player player, @NonNull Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }


    /**
     * Hides the tabs only in landscape for a visible fragment when asked to; every other case
     * shows the top bar, expands the toolbar and shows the tabs. The else branch casts to
     * MainActivity, so callers check the host type first.
     */
    public void handleTabLayout(boolean isGone) {
        TabLayout tabLayout = getActivity().findViewById(R.id.tabs);
        if (!AppUtils.isDeviceInPortraitView() && isVisibleToUser && isGone) {
            tabLayout.setVisibility(View.GONE);
        } else {
            ((MainActivity) getActivity()).showTop();
            ((MainActivity) getActivity()).expandToolbar(sectionIdentifier);
            tabLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Called by the channel poll when a stream is on air: hides the poster or spinner and rebuilds
     * the player only when the channel id changed. Example: null then "x" restarts; "x" then "x"
     * keeps playing.
     */
    @Override
    public void liveStreamActive(String liveChannelId) {
        Menu video = menus.get(0);

        if (getActivity() instanceof MainActivity) {
            handleTabLayout(false);
        }
        if (isLiveChannel(video)
                && !(AppUtils.isEmpty(video.getLiveFeedImage()))
                && !(AppUtils.isEmpty(video.getLiveFeedImage().getUrl()))) {
            imageContainer.setVisibility(View.GONE);
        } else {
            progressContainer.setVisibility(View.GONE);
        }
        boolean isPlaybackURLSet = false;
        if (this.liveChannelId == null || !this.liveChannelId.equals(liveChannelId))
            isPlaybackURLSet = true;

        this.liveChannelId = liveChannelId;
        if (isPlaybackURLSet) {
            stopPlayer();

            PersistentManager.setEventAction("video_ended");
            AppLifecycleObserver.cancelVideoStreamingBeacon();
            initializePlayer(true);
        }
    }

    /**
     * The stream went off air: the player is released and the id cleared, so the next active call
     * always restarts. The channel's poster shows unless the locked cover is up, or the spinner if
     * there is no poster.
     */
    @Override
    public void liveStreamInActive() {
        if (mPlayer != null) {
            mPlayer.removeListener(this);
            mPlayer.stop();
            mPlayer.release();
            AltaVexWrapper.reportEndState();
            mPlayer = null;
        }
        liveChannelId = null;
        Menu video = menus.get(0);
        if (isLiveChannel(video)
                && !(AppUtils.isEmpty(video.getLiveFeedImage()))
                && !(AppUtils.isEmpty(video.getLiveFeedImage().getUrl()))) {
            if (videoBackground.getVisibility() != View.VISIBLE) {
                progressContainer.setVisibility(View.GONE);
                imageContainer.setVisibility(View.VISIBLE);
                ivLiveChannelBackground.loadImage(video.getLiveFeedImage().getUrl());

                ivLiveChannelBackground.setContentDescription(video.getImageAltTag());
            }

        } else {
            progressContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void parentalLockFailedCall() {
        // Reports a failed parental-lock lookup to the user with a short toast.
        Toast.makeText(AppLifecycleObserver.context, getString(R.string.text_no_data_from_server), Toast.LENGTH_SHORT).show();
    }

    /**
     * Carries out the parental-lock decision: 1 plays the next video, 13 opens login for result
     * 101, and 15 and 16 open ParentalLockActivity for result 100. onActivityResult continues the
     * flow from those results; other ids do nothing.
     */
    @Override
    public void parentalLockSuccessCall(int actionID) {
        switch (actionID) {
            case 1:
                nextVideo();
                break;
            case 13:
                Intent intentLogin = new Intent(AppLifecycleObserver.context, LoginActivity.class);
                intentLogin.putExtra("ORIGIN_KEY", 13);
                startActivityForResult(intentLogin, 101);
                break;
            case 15:
                Intent intent = new Intent(AppLifecycleObserver.context, ParentalLockActivity.class);
                intent.putExtra("PARENTAL_LOCK_ACTIVITY_FLOW_KEY", 15);
                intent.putExtra("ACTIVITY_RESULT_ACTION", "PLAY_VIDEO_STRING");
                startActivityForResult(intent, 100);
                break;
            case 16:
                Intent intentPin = new Intent(AppLifecycleObserver.context, ParentalLockActivity.class);
                intentPin.putExtra("PARENTAL_LOCK_ACTIVITY_FLOW_KEY", 16);
                startActivityForResult(intentPin, 100);
                break;
        }
    }
}
