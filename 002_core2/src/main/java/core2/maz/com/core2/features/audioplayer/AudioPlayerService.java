/*
 * Plays a playlist of feed audio items with ExoPlayer inside an Android service that is both bound
 * and started, and shows a media notification for it. Clients bind to get the player and the
 * service through AudioServiceBinder, register AudioServiceCallbacks, and send integer commands in
 * the "key_player" extra to onStartCommand. Command 105 builds the menus list and a new player in
 * prepareAudioPlayer; the other commands act on that player. Player listener callbacks save
 * remembered positions, log analytics, count metered views and skip items that are no longer
 * saved. A FeedCountDown timer tracks the unlocked time left on a locked feed, and when it runs
 * out it pauses and locks the player.
 */
package core2.maz.com.core2.features.audioplayer;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.Util;

import core2.maz.com.core2.R;
import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.data.model.MenuAccess;
import core2.maz.com.core2.features.analytics.GoogleAnalyaticHandler;
import core2.maz.com.core2.features.audioplayer.audioutils.AudioEventLogger;
import core2.maz.com.core2.features.audioplayer.audioutils.AudioUtil;
import core2.maz.com.core2.features.audioplayer.audioutils.DownloadUtil;
import core2.maz.com.core2.features.audioplayer.model.CurrentAudio;
import core2.maz.com.core2.features.mazidfeeds.MazIdUtils;
import core2.maz.com.core2.features.purchases.PurchaseHelper;
import core2.maz.com.core2.features.usersync.RememberSpot;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.ui.activities.MainActivity;
import core2.maz.com.core2.utills.AppUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The service is its own Player.Listener: prepareAudioPlayer adds it to each new player and
 * releasePlayer removes it again.
 */
public class AudioPlayerService extends Service implements Player.Listener {

    public static final String TAG = AudioPlayerService.class.getSimpleName();
    /**
     * The three markers below are the non-numeric values stored per feed through
     * PersistentManager.setFeedUnLockedTime. Any other stored value is read as the remaining
     * unlocked milliseconds.
     */
    public static final String EXPIRED = "Expired";
    public static final String LOCKED = "Locked";
    public static final String EMPTY = "";
    /**
     * Returned from onBind, so every bound client gets the same binder and reaches the current
     * player through it.
     */
    private final AudioServiceBinder audioServiceBinder = new AudioServiceBinder();
    /**
     * Set by commands 100, 101 and 108; command 106 restores the remembered spot only while this
     * is false, then clears it.
     */
    private boolean isRestart = false;
    /**
     * Null until command 105 prepares a player, and null again after releasePlayer, which is why
     * most methods check it first.
     */
    private SimpleExoPlayer player;
    /**
     * Playlist built in prepareAudioPlayer; the code looks up the current item as
     * menus.get(player.getCurrentWindowIndex()).
     */
    private ArrayList<Menu> menus;
    private Context context;
    private PlayerNotificationManager playerNotificationManager;
    private AudioServiceCallbacks audioServiceCallbacks;
    /**
     * Cached large icon for the notification; it is cleared on each track change so the next item
     * loads its own image.
     */
    private Bitmap notificationBackground;
    /**
     * Last remaining time in milliseconds reported by FeedCountDown.onTick;
     * persistTimeOnSharedPreference stores it when the player is released.
     */
    private long mPersistTime;
    private FeedCountDown feedCountDown;
    private Activity mActivity;
    /**
     * Last notification posted by the notification manager, kept so that onStartCommand and
     * onNotificationCancelled can call startForeground with it.
     */
    private int notificationIdGlobal;
    private Notification notificationGlobal;
    private MediaSessionCompat mediaSession;
    /**
     * Either "isSave", "isSearch" or empty; it chooses where prepareAudioPlayer gets the playlist
     * and turns on the save-list checks in onTracksChanged.
     */
    private String saveSearchValue;
    private String mazIdIdentifier;
    /**
     * Computed once per command 105 from the feed item named by mazIdIdentifier, then reused by
     * the listener callbacks.
     */
    private boolean isMazIdFeedSaveType;

    /**
     * Handles local broadcasts with the actions registered in registerReciever; it is registered
     * only after a player has been prepared.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String keyIntent = intent.getAction();
            if (keyIntent != null) {
                switch (keyIntent) {
                    case "player_pause":
                        // Records whether playback was running before pausing, so the application
                        // state can tell later if it should resume.
                        MyApplication.setIsToBeResumed(player.getPlayWhenReady());
                        pauseAudio();
                        if (audioServiceCallbacks != null) {
                            audioServiceCallbacks.getPlayerState(false);
                        }
                        break;
                    case "player_kill":
                        // With no identifier the kill is unconditional; with one, the service
                        // stops only when it matches the current item, compared without case.
                        String audioId = intent.getStringExtra("keyIdentifier");
                        if (AppUtils.isEmpty(audioId)) {
                            if (audioServiceCallbacks != null) {
                                audioServiceCallbacks.removePlayerView(false);
                            }
                            onDestroy();
                        } else if (audioId.equalsIgnoreCase(menus.get(player.getCurrentWindowIndex()).getIdentifier())) {
                            if (audioServiceCallbacks != null) {
                                audioServiceCallbacks.removePlayerView(false);
                            }
                            onDestroy();
                        }
                        break;
                    case "player_resume":
                        // Registered, but nothing happens for a resume request.
                        break;
                    case "player_state":
                        if (player != null) {
                            MyApplication.setIsToBeResumed(player.getPlayWhenReady());
                        }
                        break;
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return audioServiceBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    /**
     * Full teardown: release the player with end logging, stop the feed timer, leave the
     * foreground, stop the service and remove all of the app's notifications. Several paths call
     * it directly, not only the system.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");

        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // Passing true makes releasePlayer save the spot and log the end and percentage events for
        // the current item before the player is freed.
        releasePlayer(true);
        cancelFeedCountTimer();
        MyApplication.setAudioPlay(false);
        stopForeground(true);
        stopSelf();

        ((NotificationManager) getApplicationContext().getSystemService(
                android.content.Context.NOTIFICATION_SERVICE)).cancelAll();

        if (notificationBackground != null) {
            notificationBackground = null;
        }
        mActivity = null;
    }

    /**
     * Empty overrides: only state changes, track changes and errors are acted on.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Log.e(TAG, "onPlayerError: ", error);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // STATE_ENDED treats the last item in menus as finished and tears the player down.
        // STATE_READY reports the play or pause state to the UI and to the application.
        switch (playbackState) {
            case Player.STATE_ENDED: {
                Menu m = menus.get(menus.size() - 1);
                // Saves the current item as fully played, so its stored ratio is 1.0 and the next
                // getRememberSpot starts it from zero.
                setRememberSpot(true, null);

                AudioEventLogger.logAudioEndTimedEvent(m, menus.size() - 1, (menus.size() != 1), saveSearchValue, isMazIdFeedSaveType);
                AudioEventLogger.logAudioPlayedInPercentageEvent(m, 100, saveSearchValue, isMazIdFeedSaveType);

                // Passing false stops releasePlayer from logging a second end event after the ones
                // just logged here.
                releasePlayer(false);
                if (audioServiceCallbacks != null) {
                    audioServiceCallbacks.removePlayerView(false);
                }
                break;
            }
            case Player.STATE_READY: {
                if (audioServiceCallbacks != null) {
                    audioServiceCallbacks.getPlayerState(playWhenReady);
                }
                if (!playWhenReady) {
                    // A ready but paused player keeps its notification but drops foreground
                    // status.
                    stopForeground(false);
                }
                if (player != null) {
                    MyApplication.setIsToBeResumed(playWhenReady);
                }
                break;
            }
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {


    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {


    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {


    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);

    }

    public void onSeekProcessed() {


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            // The default of -1 matches no case, so an intent without this extra does nothing.
            int key = intent.getIntExtra("key_player", -1);
            switch (key) {
                case 100: // play
                    isRestart = intent.getBooleanExtra("key_restart", false);
                    // Reuses the last posted notification to return to the foreground before
                    // playback resumes.
                    startForeground(notificationIdGlobal, notificationGlobal);
                    playAudio();
                    break;

                case 101: // pause
                    isRestart = intent.getBooleanExtra("key_restart", false);
                    startForeground(notificationIdGlobal, notificationGlobal);
                    pauseAudio();
                    break;

                case 102: // skip by offset
                    // The offset is in milliseconds and may be negative: a position of 30000 plus
                    // 15000 seeks to 45000.
                    int seek = intent.getIntExtra("key_skip", 0);
                    if (player != null) {
                        seekAudio(player.getCurrentPosition() + seek);
                    }
                    break;

                case 103: // playback speed
                    speedAudio(intent.getFloatExtra("key_speed", 1.0f));
                    break;

                case 104: // seek to percentage
                    int progress = intent.getIntExtra("key_seek", 0);
                    if (player != null) {
                        // The extra is a percentage of the duration: 25 with a duration of 200000
                        // ms seeks to 50000 ms. The product is computed in long.
                        seekAudio((progress * player.getDuration()) / 100);
                    }
                    break;

                case 105: // prepare and start playback
                    String identifier = intent.getStringExtra("key_identifier");
                    int pos = intent.getIntExtra("key_position", 0);
                    saveSearchValue = intent.getStringExtra("key_save_search");
                    mazIdIdentifier = intent.getStringExtra("key_maz_id_feed");
                    // Reads the feed item named by the extra to decide whether this playlist runs
                    // in save mode.
                    isMazIdFeedSaveType = MazIdUtils.isMazIdFeedTypeSave(AppFeedManager.getItem(mazIdIdentifier));
                    // Closes out any playlist already playing, saving its spot and logging its
                    // end, before the new player replaces it.
                    releasePlayer(true);
                    prepareAudioPlayer(context, identifier, pos, saveSearchValue);
                    // Redraws the notification one second after preparation so it shows the new
                    // player's current item.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateNotification();
                        }
                    }, 1000);

                    break;

                case 107: // release
                    startForeground(notificationIdGlobal, notificationGlobal);
                    onDestroy();
                    break;

                case 108: // restore player view
                    startForeground(notificationIdGlobal, notificationGlobal);
                    // Makes the next command 106 skip seeking to the remembered spot, because the
                    // player view is being restored to a player that is already positioned.
                    isRestart = true;
                    if (audioServiceCallbacks != null) {
                        Menu menu = menus.get(player.getCurrentWindowIndex());
                        audioServiceCallbacks.setAudioModel(new CurrentAudio(menu.getIdentifier(), menu.getTitle(),
                                menu.getImage(), menu.getImageAltTag(), AudioUtil.getDateLabel(menu)));
                    }
                    break;

                case 106: // remember spot
                    if (!isRestart) {
                        getRememberSpot();
                    }
                    isRestart = false;
                    break;

                case 109: // next item
                    if (player != null) {
                        // C.INDEX_UNSET means there is no next item, so the command is ignored on
                        // the last one.
                        if (player.getNextWindowIndex() != C.INDEX_UNSET) {
                            player.seekTo(player.getNextWindowIndex(), 0);
                        }
                    }
                    break;
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, which the null check above handles.
        return START_STICKY; // Indicates that Service is to continue running,When started explicitly
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
        // Removing the app's task from recents stops playback completely.
        onDestroy();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {


    }

    /**
     * Runs when the player's tracks change, which this code treats as moving to a new item. In
     * order it restores the new item's spot, marks the previous item complete, skips unsaved items
     * in save mode, checks metering for locked items, and then updates the UI model, start events
     * and view count.
     */
    @Override
    public void onTracksChanged(Tracks tracks) {
        Log.d(TAG, "onTracksChanged: ");
        if (menus == null || player == null) {
            return;
        }

        getRememberSpot();

        // Clearing the cached icon makes getCurrentLargeIcon load the new item's image.
        notificationBackground = null;

        Log.d("AudioSessionList", "onTracksChanged: " + player.getCurrentWindowIndex());
        if (player.getCurrentWindowIndex() > 0) {

            Menu m = menus.get(player.getCurrentWindowIndex() - 1);
            Log.d("AudioSessionList", "Menu: " + m.getTitle());
            // In save mode, a previous item that is no longer saved is not marked as completed
            boolean skipPrevious = false;
            if ("isSave".equalsIgnoreCase(saveSearchValue) || isMazIdFeedSaveType) {
                ArrayList<String> previousSaveList = CachingManager.getSaveList();
                // The previous item is skipped only when the save list is non-empty and no longer
                // holds it; with an empty list it is still marked complete.
                skipPrevious = !AppUtils.isEmpty(previousSaveList) && !previousSaveList.contains(m.getIdentifier());
            }
            if (!skipPrevious) {
                setRememberSpot(true, m);
                AudioEventLogger.logAudioEndTimedEvent(m, player.getCurrentWindowIndex() - 1,
                        (player.getCurrentWindowIndex() - 1 != 0), saveSearchValue, isMazIdFeedSaveType);
                AudioEventLogger.logAudioPlayedInPercentageEvent(m, 100, saveSearchValue, isMazIdFeedSaveType);
            }

        }

        // Save mode is checked here by looking up the feed item again, not through
        // isMazIdFeedSaveType.
        if ("isSave".equalsIgnoreCase(saveSearchValue) || MazIdUtils.isMazIdFeedTypeSave(AppFeedManager.getItem(mazIdIdentifier))) {
            ArrayList<String> saveList = CachingManager.getSaveList();
            if (!AppUtils.isEmpty(saveList)) {
                // The current item has been removed from the saved list, so it is not played.
                if (!saveList.contains(menus.get(player.getCurrentWindowIndex()).getIdentifier())) {

                    if (player.getNextWindowIndex() != C.INDEX_UNSET) {
                        // Before jumping, the previous item is marked complete if it is still
                        // saved.
                        Menu m = menus.get(player.getCurrentWindowIndex() - 1);
                        if (!AppUtils.isEmpty(saveList) && saveList.contains(m.getIdentifier())) {
                            setRememberSpot(true, m);
                            AudioEventLogger.logAudioEndTimedEvent(m, player.getCurrentWindowIndex() - 1,
                                    (player.getCurrentWindowIndex() - 1 != 0), saveSearchValue, isMazIdFeedSaveType);
                            AudioEventLogger.logAudioPlayedInPercentageEvent(m, 100, saveSearchValue, isMazIdFeedSaveType);

                        }
                        // Jumps to the start of the next item, which then goes through these same
                        // checks when its tracks change.
                        player.seekTo(player.getNextWindowIndex(), 0);

                    } else {
                        // The unsaved item is the last one, so playback ends and the player view
                        // is removed.
                        if (audioServiceCallbacks != null) {
                            audioServiceCallbacks.removePlayerView(false);
                        }
                        onDestroy();
                    }
                }
            }
        }

        // Everything below runs only while a client is registered: without callbacks there is no
        // metering check, no model update, no start event and no view count.
        if (audioServiceCallbacks != null) {
            Menu menu = menus.get(player.getCurrentWindowIndex());


            if (AudioUtil.isLocked(menu.getIdentifier())) {
                // For a locked item whose metering condition fails, playback pauses and the full
                // view collapses; returning early skips the start events and view counting.
                if (MeteringManager.isMeteringExist() && !AudioUtil.isMeteringConditionVerify(
                        mActivity, menu.getIdentifier(), player.getCurrentWindowIndex(), menu.getType())) {
                    pauseAudio();
                    if (audioServiceCallbacks != null) {
                        audioServiceCallbacks.collapseFullPlayerView();
                    }
                    return;
                }

            }


            audioServiceCallbacks.setAudioModel(new CurrentAudio(menu.getIdentifier(), menu.getTitle(), menu.getImage(),
                    menu.getImageAltTag(), AudioUtil.getDateLabel(menu)));

            // In save mode only items still in the save list get start events and a view count.
            if ("isSave".equalsIgnoreCase(saveSearchValue) || isMazIdFeedSaveType) {
                ArrayList<String> saveList = CachingManager.getSaveList();
                if (!AppUtils.isEmpty(saveList)) {
                    if (saveList.contains(menu.getIdentifier())) {
                        AudioEventLogger.logAudioStartTimedEvent(menu, player.getCurrentWindowIndex(),
                                (player.getCurrentWindowIndex() != 0), saveSearchValue, isMazIdFeedSaveType);
                        AudioEventLogger.logScreenEvents(menu, saveSearchValue, isMazIdFeedSaveType);
                        //updateViewMetering
                        updateViewCounter(menu);
                    }
                }
            } else {
                AudioEventLogger.logAudioStartTimedEvent(menu, player.getCurrentWindowIndex(),
                        (player.getCurrentWindowIndex() != 0), saveSearchValue, isMazIdFeedSaveType);
                AudioEventLogger.logScreenEvents(menu, saveSearchValue, isMazIdFeedSaveType);
                //updateViewMetering
                updateViewCounter(menu);
            }


        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding the client tears playback down fully before the superclass result is returned.
        onDestroy();
        return super.onUnbind(intent);
    }

    public void setActivity(Activity activity) {
        // Used only by the metering check in onTracksChanged; onDestroy clears it.
        mActivity = activity;
    }

    public void setCallbacks(AudioServiceCallbacks callbacks) {
        audioServiceCallbacks = callbacks;
    }

    public AudioServiceCallbacks getCallbacks() {
        return audioServiceCallbacks;
    }

    /**
     * Builds the menus list, then creates the player, media source, notification and receiver.
     * With an empty saveValue the list comes from the feed; "isSave" and "isSearch" take it from
     * the cached saved items or search results. Any other saveValue leaves menus as it was.
     */
    private void prepareAudioPlayer(Context context, String identifier, int position, String saveValue) {
        if (AppUtils.isEmpty(saveValue)) {
            if (identifier == null) {
                // Returns before a player is created, so player stays null after the caller's
                // releasePlayer.
                return;
            }
            Menu parentMenu = core2.maz.com.core2.data.api.AppFeedManager.getParent(identifier);
            if (parentMenu == null) {
                return;
            }
            Menu mazIdMenu = AppFeedManager.getItem(mazIdIdentifier);
            // For a feed of this type the list is its items, trimmed by
            // AudioUtil.getSaveAudioMenus around the selected position.
            if (MazIdUtils.isMazIdFeedType(mazIdMenu, false)) {
                menus = MazIdUtils.getMazIdFeedItems(mazIdMenu);
                if (!AppUtils.isEmpty(menus)) {
                    for (int i = 0; i < menus.size(); i++) {
                        // The passed position is replaced by the index of the matching identifier;
                        // if nothing matches, the passed position is used as it is.
                        if (menus.get(i).getIdentifier().equals(identifier)) {
                            position = i;
                            break;
                        }
                    }
                    menus = AudioUtil.getSaveAudioMenus(menus, position);
                }
            } else {
                // Otherwise the list is the parent's children, taken from the selected item
                // onward: with 5 children and the selected one at index 2, menus becomes items 2,
                // 3 and 4, so window 0 is the selected item.
                menus = core2.maz.com.core2.data.api.AppFeedManager.getMenus(parentMenu.getIdentifier());
                if (!AppUtils.isEmpty(menus)) {
                    for (int i = 0; i < menus.size(); i++) {
                        if (menus.get(i).getIdentifier().equals(identifier)) {
                            position = i;
                            break;
                        }
                    }

                    // Update sub list according to item selected.
                    menus = new ArrayList<>(menus.subList(position, menus.size()));
                }
            }

        } else {
            if ("isSave".equalsIgnoreCase(saveValue)) {
                menus = CachingManager.getSaveItemList();
                if (!AppUtils.isEmpty(menus)) {
                    menus = AudioUtil.getSaveAudioMenus(menus, position);
                }
            } else if ("isSearch".equalsIgnoreCase(saveValue)) {
                menus = CachingManager.getSearchResult();
                if (!AppUtils.isEmpty(menus)) {
                    menus = AudioUtil.getSearchAudioMenus(menus, position);
                }
            }
        }

        // Create Player
        TrackSelector trackSelector = new DefaultTrackSelector(context);
        player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();

        // Create Media Source
        DefaultHttpDataSource.Factory httpSource = new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(AudioPlayerService.this,
                        getString(R.string.kAppName))).setConnectTimeoutMs(8000).setReadTimeoutMs(8000).setAllowCrossProtocolRedirects(true);
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(context, httpSource);
        // Every source reads through the shared cache from DownloadUtil, falling back to the HTTP
        // factory above.
        CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory().setCache(
                DownloadUtil.getCache(context)).setUpstreamDataSourceFactory(defaultDataSourceFactory).setFlags(2);

        ConcatenatingMediaSource concatenatingMediaSource = new ConcatenatingMediaSource();

        // Online, each item with a URL is streamed. Offline, only files already stored on the
        // device are used, and items without a URL get no source.
        if (AppUtils.isInternetAvailableOnDevice()) {
            if (!AppUtils.isEmpty(menus)) {
                for (Menu menu : menus) {
                    if (!AppUtils.isEmpty(menu.getContentUrl())) {
                        MediaSource source = new ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(menu.getContentUrl())));
                        concatenatingMediaSource.addMediaSource(source);
                    }
                }
            }
        } else {
            if (!AppUtils.isEmpty(menus)) {
                for (Menu menu : menus) {
                    if (!AppUtils.isEmpty(menu.getContentUrl())) {
                        String url = menu.getContentUrl();
                        // The extension is everything after the last dot: for a URL ending
                        // "ep.mp3" and identifier "a1" the file looked up is Audios/a1.mp3. A URL
                        // with no dot yields the whole URL as the extension.
                        String ext = url.substring(url.lastIndexOf(".") + 1);
                        File file = FileManager.getFileOnExternalDirectory(
                                "Audios" + File.separator + menu.getIdentifier() + "." + ext);
                        if (file != null) {
                            MediaSource source = new ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.fromFile(file)));
                            concatenatingMediaSource.addMediaSource(source);
                        }

                    }
                }
            }
        }


        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.CONTENT_TYPE_MUSIC)
                .build();
        // Passing true lets the player manage audio focus, so it reacts to other apps taking the
        // audio output.
        player.setAudioAttributes(audioAttributes, true);
        player.setMediaSource(concatenatingMediaSource);
        player.prepare();
        player.addListener(this);
        // Playback starts by itself as soon as the player is ready.
        player.setPlayWhenReady(true);

        MyApplication.setIsAudioPlaying(true);
        MyApplication.setAudioPlay(true);
        // Locked state, the internal event, the view count and time metering all depend on the
        // first item, which is the one the user picked.
        if (!AppUtils.isEmpty(menus) && menus.size() > 0) {
            MyApplication.setIsLockedAudioPlaying(AudioUtil.isLocked(menus.get(0).getIdentifier()));
            AudioEventLogger.logMazInternalEvent(menus.get(0));

            updateViewCounter(menus.get(0));
            startTimeMetering(menus.get(0));
        }

        notificationBackground = null;

        // Notification id 1 on "playback_channel"; the adapter reads title, text, icon and tap
        // intent from menus at the player's current index.
        PlayerNotificationManager.Builder notificationBuilder = new PlayerNotificationManager.Builder(context, 1, "playback_channel").setChannelNameResourceId(R.string.app_name).setMediaDescriptionAdapter(new PlayerNotificationManager.MediaDescriptionAdapter() {

            public String getCurrentContentTitle(Player player) {
                Menu menu = menus.get(player.getCurrentWindowIndex());
                return (menu != null) ? menu.getTitle() : "";
            }

            @Nullable
            public PendingIntent createCurrentContentIntent(Player player) {

                // Whether a tap is allowed depends on the first item: for a locked playlist the
                // notification gets no content intent.
                if (!AudioUtil.isLocked(menus.get(0).getIdentifier())) {
                    MyApplication.setIsAudioPlaying(player.getPlayWhenReady());
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("notificationIdentifier", menus.get(player.getCurrentWindowIndex()).getIdentifier());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with
                    // request code 0, so the tap always opens the current item.
                    return PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    // prevent user to switch application
                    return null;
                }

            }

            @Nullable
            public String getCurrentContentText(Player player) {
                return menus.get(player.getCurrentWindowIndex()).getSummary();
            }

            @Nullable
            public Bitmap getCurrentLargeIcon(final Player player, final PlayerNotificationManager.BitmapCallback callback) {

                // The image is loaded once per item. Until Glide delivers it this returns null,
                // and the callback then pushes the bitmap; later calls return the cached bitmap
                // until onTracksChanged clears it.
                if (notificationBackground == null) {
                    Menu menu = menus.get(player.getCurrentWindowIndex());
                    if (audioServiceCallbacks != null) {
                        if (menu != null) {
                            audioServiceCallbacks.setAudioModel(new CurrentAudio(menu.getIdentifier(), menu.getTitle(),
                                    menu.getImage(), menu.getImageAltTag(), AudioUtil.getDateLabel(menu)));
                        }
                    }

                    if (menus != null && player.getCurrentWindowIndex() < menus.size() &&
                            AppUtils.isNotEmpty(menus.get(player.getCurrentWindowIndex()).getImage())) {

                        // Loads the image at 600 by 200 pixels and caches it on disk; only a
                        // loaded image reaches onResourceReady and the notification.
                        Glide.with(context)
                                .asBitmap()
                                .load(menus.get(player.getCurrentWindowIndex()).getImage())
                                .apply(new RequestOptions()
                                        .override(600, 200)
                                        .placeholder(R.drawable.img_placeholder)
                                        .error(R.drawable.img_placeholder)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                ).into(new SimpleTarget<Bitmap>(600, 200) {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                notificationBackground = resource;
                                callback.onBitmap(resource);
                            }
                        });
                    }

                }

                return notificationBackground;
            }
        });

        notificationBuilder.setNotificationListener(new PlayerNotificationManager.NotificationListener() {
            @Override
            public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
                Log.d(TAG, "onNotificationCancelled: ");
                // Goes back to the foreground with the last notification and then stops the
                // service once the notification is gone.
                startForeground(notificationIdGlobal, notificationGlobal);
                stopSelf();
            }

            @Override
            public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
                // Keeps the latest notification so that later startForeground calls in
                // onStartCommand use the current content.
                notificationIdGlobal = notificationId;
                notificationGlobal = notification;
                // ExoPlayer 2.19.1 decides ongoing itself (while playing) where 2.8 took setOngoing:
                // a paused player's notification stays out of the foreground, so it can be dismissed.
                if (ongoing) {
                    startForeground(notificationIdGlobal, notificationGlobal);
                } else {
                    stopForeground(false);
                }
            }
        });
        playerNotificationManager = notificationBuilder.build();

        settingNotificationControls();
        // Registered after each preparation; releasePlayer and onDestroy unregister it.
        registerReciever();
    }

    private void registerReciever() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("player_pause");
        filter.addAction("player_kill");
        filter.addAction("player_resume");
        filter.addAction("player_state");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * Counts a view of the item in MeteringManager and lets the UI refresh its metering display.
     */
    private void updateViewCounter(Menu menu) {
        MeteringManager.updateViewCount(menu.getIdentifier());
        if (audioServiceCallbacks != null) {
            audioServiceCallbacks.updateViewMetering(menu);
        }
    }

    private void startTimeMetering(Menu menu) {
        MeteringManager.resetDate(this.context);
        // A locked item with no metering setup runs on the parent feed's timed access countdown.
        if (AudioUtil.isLocked(menu.getIdentifier()) && !MeteringManager.isMeteringExist()) {
            showCounterForLockedFeed(AppFeedManager.getParent(menu.getIdentifier()));
        }
    }

    /**
     * Saves the spot while the player still exists, releases the media session, persists the feed
     * timer, optionally logs end events, then detaches the notification and frees the player.
     * Command 105 and onDestroy pass true; STATE_ENDED passes false because it logs its own end.
     */
    private void releasePlayer(boolean reset) {

        setRememberSpot(false, null);

        if (mediaSession != null) {
            mediaSession.release();
        }

        if (player != null) {
            persistTimeOnSharedPreference(player.getCurrentWindowIndex());

            if (reset) {
                Menu m = menus.get(player.getCurrentWindowIndex());
                AudioEventLogger.logAudioEndTimedEvent(m, player.getCurrentWindowIndex(),
                        (menus.size() != 1), saveSearchValue, isMazIdFeedSaveType);
                AudioEventLogger.logAudioPlayedInPercentageEvent(m, getPercentage(), saveSearchValue, isMazIdFeedSaveType);
            }
            player.setPlayWhenReady(false);
            player.removeListener(this);

            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

            if (playerNotificationManager != null) {
                // Detaching the player removes the notification; nulling the manager means the
                // next preparation builds a new one.
                playerNotificationManager.setPlayer(null);
                playerNotificationManager = null;
            }

            player.stop();
            player.release();
            player = null;
        }
    }

    private void updateNotification(){
        if (playerNotificationManager != null) {
            playerNotificationManager.invalidate();
        }
    }

    /**
     * With an empty playlist the manager is never given a player, so no notification is shown.
     * Otherwise a new media session is created and linked, and releasePlayer releases it.
     */
    private void settingNotificationControls() {
        if (menus == null || menus.size() == 0)
            return;

        hideNotificationControllers(AudioUtil.isLocked(menus.get(0).getIdentifier()));
        playerNotificationManager.setPlayer(player);


        mediaSession = new MediaSessionCompat(context, "audio_player");
        mediaSession.setActive(true);


        playerNotificationManager.setMediaSessionToken(mediaSession.getSessionToken());
    }


    private void hideNotificationControllers(boolean hide) {
        if (playerNotificationManager != null) {

            // Locked playlists lose next, previous and play/pause in the notification; fast
            // forward, rewind and stop are always off.
            playerNotificationManager.setUseNextAction(!hide);
            playerNotificationManager.setUsePreviousAction(!hide);

            playerNotificationManager.setUseFastForwardAction(false);
            playerNotificationManager.setUseRewindAction(false);

            playerNotificationManager.setUseStopAction(false);
            playerNotificationManager.setUsePlayPauseActions(!hide);
        }
    }

    private void cancelFeedCountTimer() {
        if (feedCountDown != null) {
            feedCountDown.cancel();
            feedCountDown = null;
        }
    }

    private void pauseAudio() {
        if (player != null) {
            player.setPlayWhenReady(false);
            MyApplication.setIsAudioPlaying(false);
            updateNotification();
        }

    }

    private void playAudio() {
        if (player != null) {
            player.setPlayWhenReady(true);
            MyApplication.setIsAudioPlaying(true);
            updateNotification();
        }
    }

    private void speedAudio(float speed) {
        if (player != null) {
            PlaybackParameters playbackParameters = new PlaybackParameters(speed);
            player.setPlaybackParameters(playbackParameters);
        }
    }

    private void seekAudio(long progress) {
        if (player != null) {
            player.seekTo(progress);
        }
    }

    /**
     * Seeks the current item to its stored position in seconds: 42.5 seeks to 42500 ms. A stored
     * ratio of 1.0 or more means finished, so the item starts from zero; a non-positive spot
     * causes no seek.
     */
    private void getRememberSpot() {
        if (player != null) {
            RememberSpot rememberSpot = RememberSpot.getInstance(this.context);
            Menu menu = menus.get(player.getCurrentWindowIndex());
            float spot = rememberSpot.getCurrentTimeInSeconds(menu);
            if (rememberSpot.getPercentage(menu) >= 1.0) {
                spot = 0;
            }

            if (spot > 0f) {
                seekAudio((long) (spot * 1000));
            }
        }
    }

    /**
     * Stores the remember spot of the given item, or of the current item when none is given.
     *
     * @param isEnd is boolean that tells the audio has completed
     */
    private void setRememberSpot(boolean isEnd, Menu songMenu) {
        // Nothing is stored at position 0 or when the index is outside menus. For an end, position
        // and duration are both the full duration, giving the 1.0 ratio that getRememberSpot
        // treats as finished. Values are stored in seconds, so 90500 ms becomes 90.5.
        if (player != null && player.getCurrentPosition() > 0 && player.getCurrentWindowIndex() < menus.size()) {
            Menu menu = songMenu == null ? menus.get(player.getCurrentWindowIndex()) : songMenu;
            RememberSpot rememberSpot = RememberSpot.getInstance(this.context);
            float currentSpot = isEnd ? getFullDurationTime(menu) : player.getCurrentPosition();
            float durationSpot = isEnd ? getFullDurationTime(menu) : player.getDuration();
            rememberSpot.setRememberSpotForItem(menu, currentSpot / 1000f, durationSpot / 1000f, menu.getIdentifier());

            // Lets the UI show the item as complete.
            if (isEnd && audioServiceCallbacks != null) {
                audioServiceCallbacks.completeItemProgress(menu.getIdentifier());
            }
        }
    }

    /**
     * Uses the item's declared duration, converted by AudioUtil.getTimeRemaining, when present;
     * otherwise uses the player's duration.
     */
    private long getFullDurationTime(Menu menu) {
        if (!AppUtils.isEmpty(menu) && !AppUtils.isEmpty(menu.getDuration())) {
            return AudioUtil.getTimeRemaining(menu.getDuration());
        }
        return player.getDuration();
    }

    private int getPercentage() {
        // The float division is truncated by the cast: 30000 of 120000 ms gives 25, and a ratio of
        // 0.339 gives 33.
        return player != null ? (int) (((float) player.getCurrentPosition() / (float) (player.getDuration())) * 100) : 0;
    }

    /**
     * Switches on the parent feed's stored unlock value. Empty or LOCKED starts a new countdown of
     * the feed's timed seconds times 1000 (300 gives 300000 ms) and stores it, or stores LOCKED
     * when that time is zero. EXPIRED does nothing. A numeric value resumes the countdown from
     * that many milliseconds.
     */
    private void showCounterForLockedFeed(Menu menu) {

        if (AppUtils.isEmpty(menu)) {
            return;
        }

        String timeValue = core2.maz.com.core2.managers.PersistentManager.getFeedUnLockedTime(menu.getIdentifier());
        MenuAccess menuAccess = menu.getMenuAccess();

        switch (timeValue) {
            case EMPTY:
            case LOCKED:
                // For locked
                if (menuAccess != null) {
                    long time = menuAccess.getTimed() * 1000;
                    if (time != 0) {
                        core2.maz.com.core2.managers.PersistentManager.setFeedUnLockedTime(menu.getIdentifier(), String.valueOf(time));
                        // An existing timer is reused and only started again, so a new one is
                        // created only when the field is null.
                        if (feedCountDown == null) {
                            feedCountDown = new FeedCountDown(time, 1000);
                        }
                        feedCountDown.start();
                    } else {

                        core2.maz.com.core2.managers.PersistentManager.setFeedUnLockedTime(menu.getIdentifier(), LOCKED);

                    }
                }
                break;

            case EXPIRED:
                // For expired
                break;

            default:
                // For countdown
                if (player != null && menus != null) {
                    GoogleAnalyaticHandler.meteringStartLogEvent(menu, menus.get(player.getCurrentWindowIndex()));
                }
                long value = Long.valueOf(timeValue);
                if (feedCountDown == null) {
                    feedCountDown = new FeedCountDown(value, 1000);
                }
                feedCountDown.start();
                break;
        }
    }

    /**
     * For a locked parent feed that has not expired, this stops the timer and stores the last
     * remaining time. For example, 120000 is stored as "120000", and the next
     * showCounterForLockedFeed resumes a 120000 ms countdown in its default branch.
     */
    private void persistTimeOnSharedPreference(int index) {
        if (menus != null && !menus.isEmpty() && index < menus.size()) {
            Menu selectedMenu = menus.get(index);
            Menu parentMenu = AppFeedManager.getParent(selectedMenu.getIdentifier());
            if (parentMenu != null && parentMenu.isLocked()) {
                cancelFeedCountTimer();
                if (!AppUtils.isExpired(parentMenu, PurchaseHelper.getInstance())) {
                    core2.maz.com.core2.managers.PersistentManager.setFeedUnLockedTime(parentMenu.getIdentifier(), String.valueOf(mPersistTime));
                }
            }
        }
    }

    /**
     * Lets bound clients reach the current player, which may be null, and the service itself.
     */
    public class AudioServiceBinder extends Binder {
        public SimpleExoPlayer getExoPlayerInstance() {
            return player;
        }

        public AudioPlayerService getService() {
            return AudioPlayerService.this;
        }
    }

    /**
     * Ticks every second, recording the remaining time in mPersistTime. When it finishes, it marks
     * the feed expired and locks the player.
     */
    private class FeedCountDown extends CountDownTimer {

        public FeedCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mPersistTime = millisUntilFinished;
        }

        @Override
        public void onFinish() {
            cancelFeedCountTimer();
            // The index stays 0 when the player or the list cannot give a current item, so
            // lockPlayer then receives the first item.
            int index = 0;
            if (player != null && menus != null && !menus.isEmpty() && (menus.size() > player.getCurrentWindowIndex())) {
                index = player.getCurrentWindowIndex();
                // Marks the current item's parent feed EXPIRED, so a later
                // showCounterForLockedFeed starts no countdown for it.
                PersistentManager.setFeedUnLockedTime(core2.maz.com.core2.data.api.AppFeedManager.getParent(menus.get(index).getIdentifier()).getIdentifier(), EXPIRED);
                GoogleAnalyaticHandler.meteringExpiredLogEvent(menus.get(index));
            }
            pauseAudio();
            // Saves the position where time ran out so the item can resume there.
            AudioPlayerService.this.setRememberSpot(false, null);
            if (audioServiceCallbacks != null) {
                audioServiceCallbacks.collapseFullPlayerView();
                audioServiceCallbacks.lockPlayer(menus.get(index));
            }
        }
    }
}
