/*
 * Runs the bottom audio player as a client of AudioPlayerService. When its arguments name an item,
 * onCreate sends that playlist to the service, then binds to the service to receive
 * AudioServiceCallbacks. Each button becomes a startService intent with an int command under
 * "key_player". The service reports back through the callbacks, which update playerState,
 * currentAudio and the small and full views made in onCreateView. A report that arrives before the
 * views exist is kept in those fields and applied when the views are made. Once locked, the state
 * stays LOCKED for the rest of the fragment's life.
 */
package core2.maz.com.core2.features.audioplayer.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.Player;

import core2.maz.com.core2.R;
import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.audioplayer.AudioPlayerService;
import core2.maz.com.core2.features.audioplayer.AudioServiceCallbacks;
import core2.maz.com.core2.features.audioplayer.model.CurrentAudio;
import core2.maz.com.core2.features.audioplayer.model.PlayerState;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.ui.activities.MainActivity;
import core2.maz.com.core2.ui.activities.SearchActivity;
import core2.maz.com.core2.ui.fragments.BaseFragment;

/**
 * The audio player shown at the bottom of the screen. It starts AudioPlayerService with the
 * chosen playlist, binds to it for its callbacks and sends it the commands of its buttons: a small
 * bar that expands into the full player.
 */
public class PlayerFragment extends Fragment implements AudioServiceCallbacks {

    /**
     * These are the fragment's own argument keys. They are separate from the intent extras with
     * similar names that go to the service.
     */
    private static final String KEY_IDENTIFIER = "key_identifier";
    private static final String KEY_POSITION = "key_position";
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_SAVE_SEARCH = "key_save_search";
    /**
     * Used as -15000 for rewind and +15000 for forward. skip passes it as an int extra.
     */
    private static final long SKIP_MS = 15000;
    /** The speeds that the speed control steps through. */
    private static final float[] SPEEDS = {1.0f, 1.5f, 2.0f};

    /**
     * lockPlayer clears this flag. While it is false, taps on the small bar or on ivTranslate do
     * not open the full player.
     */
    public boolean enableFullPlayer = true;
    public SmallPlayerView cpvsPlayerSmall;
    public LargePlayerView cpvsPlayerLarge;
    public ImageView ivTranslate;

    /**
     * Non-null from onServiceConnected until onServiceDisconnected. onResume treats it as the sign
     * that binding has finished.
     */
    private AudioPlayerService audioPlayerService;
    /**
     * The last item the service reported. It is kept so that a recreated view is filled again in
     * onCreateView, and so that onResume can tell this player showed an item.
     */
    private CurrentAudio currentAudio;
    /**
     * Starts as PAUSED, so a tap before the service reports anything sends play.
     */
    private PlayerState playerState = PlayerState.PAUSED;
    /**
     * The result of bindService. onDestroy unbinds only when it is true.
     */
    private boolean isBound;
    private AudioPlayerService.AudioServiceBinder audioBinder;
    /**
     * Index into SPEEDS. It starts at 0, which is 1.0x.
     */
    private int speedIndex;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            audioBinder = (AudioPlayerService.AudioServiceBinder) binder;
            audioPlayerService = audioBinder.getService();
            // This replaces any callbacks another player set. onDestroy clears them only if they
            // still point here.
            audioPlayerService.setCallbacks(PlayerFragment.this);
            audioPlayerService.setActivity(getActivity());
            // Shown again for a playlist that plays on: the service reports its current item.
            if (audioBinder.getExoPlayerInstance() != null) {
                // getPlayWhenReady reports whether playback is wanted, so the button matches the
                // running player before the item is reported again.
                getPlayerState(audioBinder.getExoPlayerInstance().getPlayWhenReady());
                sendCommand(108, null);
                sendCommand(106, null);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the connection is lost, not on unbind, so the callbacks are
            // not registered again here.
            audioPlayerService = null;
        }
    };

    /**
     * A player for the playlist of the item (identifier null: the one that plays already).
     * All callers pass seekProgress 0 and isRestart false: a new playlist starts at the item's
     * remembered spot, which the service applies.
     */
    public static PlayerFragment newInstance(String identifier, int position, String type, int seekProgress, String saveSearchValue, boolean isRestart) {
        PlayerFragment fragment = new PlayerFragment();
        Bundle args = new Bundle();
        args.putString(KEY_IDENTIFIER, identifier);
        args.putInt(KEY_POSITION, position);
        args.putString(KEY_TYPE, type);
        args.putString(KEY_SAVE_SEARCH, saveSearchValue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A null savedInstanceState keeps a recreated fragment, for example after rotation, from
        // restarting the playlist. A null identifier means "attach to what already plays", so
        // nothing is sent.
        if (savedInstanceState == null && args != null && args.getString(KEY_IDENTIFIER) != null) {
            updatePlaylist(args.getString(KEY_IDENTIFIER), args.getInt(KEY_POSITION), args.getString(KEY_TYPE),
                    0, args.getString(KEY_SAVE_SEARCH));
        }
        // Binding through the application context ties the binding to the app rather than the
        // activity. The unbind in onDestroy must use the same context. BIND_AUTO_CREATE creates
        // the service if it is not yet running.
        Context context = requireContext().getApplicationContext();
        isBound = context.bindService(new Intent(context, AudioPlayerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_player, container, false);
        cpvsPlayerSmall = new SmallPlayerView(view.findViewById(R.id.cpvsPlayerSmall));
        cpvsPlayerLarge = new LargePlayerView(view.findViewById(R.id.cpvsPlayerLarge));
        ivTranslate = view.findViewById(R.id.ivTranslate);

        cpvsPlayerSmall.ivPlayPauseSmall.setOnClickListener(v -> togglePlayPause());
        cpvsPlayerLarge.ivPlayPauseLarge.setOnClickListener(v -> togglePlayPause());
        cpvsPlayerLarge.ivRewind.setOnClickListener(v -> skip(-SKIP_MS));
        cpvsPlayerLarge.ivForward.setOnClickListener(v -> skip(SKIP_MS));
        cpvsPlayerLarge.ivCollapse.setOnClickListener(v -> hideFullPlayerView());
        cpvsPlayerLarge.ivNext.setOnClickListener(v -> sendCommand(109, null));
        // The label shows SPEEDS[speedIndex] through the audio_player_speed string, for example
        // 1.5 at index 1.
        cpvsPlayerLarge.tvSpeed.setText(getString(R.string.audio_player_speed, String.valueOf(SPEEDS[speedIndex])));
        cpvsPlayerLarge.tvSpeed.setOnClickListener(v -> nextSpeed());
        cpvsPlayerLarge.sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Only the position where the drag ends is sent, so one drag makes one seek. The value
            // uses the same scale that showProgress writes.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Bundle extras = new Bundle();
                extras.putInt("key_seek", seekBar.getProgress());
                sendCommand(104, extras);
            }
        });
        ivTranslate.setOnClickListener(v -> showFullPlayerView());
        cpvsPlayerSmall.root.setOnClickListener(v -> showFullPlayerView());

        // Applies any state and item that callbacks delivered before this view existed.
        showPlayerState(playerState);
        if (currentAudio != null) {
            setAudioModel(currentAudio);
        }
        // Each new view starts collapsed, with only the small bar showing.
        hideFullPlayerView();
        return view;
    }

    /**
     * The player on the screen that shows is the one that the service talks to; one that showed an episode
     * goes when the playlist ended while another screen showed.
     */
    @Override
    public void onResume() {
        super.onResume();
        // If binding has not finished, onServiceConnected will do this sync when it does.
        if (audioPlayerService == null) {
            return;
        }
        if (audioBinder.getExoPlayerInstance() != null) {
            // Re-running the connection callback with the kept binder registers this fragment with
            // the service again. The null name is never read.
            serviceConnection.onServiceConnected(null, audioBinder);
        } else if (currentAudio != null) {
            // currentAudio being set means this view showed an item. A player that never got an
            // item is left in place.
            removePlayerView(false);
        }
    }

    @Override
    public void onDestroy() {
        if (isBound) {
            // Clears the callbacks only if they still point here, so a newer player that took them
            // over keeps receiving them.
            if (audioPlayerService != null && audioPlayerService.getCallbacks() == this) {
                audioPlayerService.setCallbacks(null);
            }
            requireContext().getApplicationContext().unbindService(serviceConnection);
            isBound = false;
        }
        super.onDestroy();
    }

    /** Plays another playlist in the running player (seekProgress: see newInstance). */
    public void updatePlaylist(String identifier, int position, String type, int seekProgress, String saveSearchValue) {
        // startService makes this a started service, so it keeps running after this fragment
        // unbinds.
        Intent intent = new Intent(requireContext(), AudioPlayerService.class);
        intent.putExtra("key_player", 105);
        intent.putExtra("key_identifier", identifier);
        intent.putExtra("key_position", position);
        intent.putExtra("key_save_search", saveSearchValue);
        requireContext().startService(intent);
    }

    public void play(boolean isRestart) {
        Bundle extras = new Bundle();
        extras.putBoolean("key_restart", isRestart);
        sendCommand(100, extras);
        // The button changes at once instead of waiting for the service. A later getPlayerState
        // callback sets it again.
        showPlayerState(PlayerState.PLAYING);
    }

    public void pause(boolean isRestart) {
        Bundle extras = new Bundle();
        extras.putBoolean("key_restart", isRestart);
        sendCommand(101, extras);
        showPlayerState(PlayerState.PAUSED);
    }

    /** Stops the service and its notification. */
    public void releasePlayer() {
        if (getContext() != null) {
            // sendCommand also checks for a context. Command 107 stops the service and its
            // notification.
            sendCommand(107, null);
        }
    }

    public void hideFullPlayerView() {
        // This runs from onCreateView and from callbacks. Before the views exist there is nothing
        // to hide.
        if (cpvsPlayerLarge == null) {
            return;
        }
        cpvsPlayerLarge.root.setVisibility(View.GONE);
        cpvsPlayerSmall.root.setVisibility(View.VISIBLE);
    }

    /** Where the full player slides in from: below the small bar, by its own height. */
    public void generateAnimateValues() {
        if (cpvsPlayerLarge != null) {
            // getHeight reads the last layout. A root that has not been laid out yet returns 0,
            // and the slide then starts in place.
            cpvsPlayerLarge.root.setTranslationY(cpvsPlayerLarge.root.getHeight());
        }
    }

    private void showFullPlayerView() {
        // lockPlayer turns off both of these, so a locked player keeps only the small bar.
        if (!enableFullPlayer || playerState == PlayerState.LOCKED) {
            return;
        }
        cpvsPlayerSmall.root.setVisibility(View.GONE);
        cpvsPlayerLarge.root.setVisibility(View.VISIBLE);
        generateAnimateValues();
        // Slides the full player from that offset to 0 over 300 ms. showProgress then starts its
        // once-a-second loop.
        cpvsPlayerLarge.root.animate().translationY(0).setDuration(300).start();
        showProgress();
    }

    /** While the full player shows, its seek bar follows the position in the episode, once a second. */
    private void showProgress() {
        // The loop stops itself. Once the full player is hidden or detached, no further post is
        // made.
        if (cpvsPlayerLarge == null || cpvsPlayerLarge.root.getVisibility() != View.VISIBLE
                || !cpvsPlayerLarge.root.isAttachedToWindow()) {
            return;
        }
        Player player = audioBinder != null ? audioBinder.getExoPlayerInstance() : null;
        if (player != null && player.getDuration() > 0) {
            // Example: 45,000 ms into 180,000 ms gives 25. Multiplying before dividing, in long
            // arithmetic, keeps the precision. When the duration is unknown (negative) or zero,
            // the update is skipped but the loop goes on.
            cpvsPlayerLarge.sbProgress.setProgress((int) (player.getCurrentPosition() * 100 / player.getDuration()));
        }
        cpvsPlayerLarge.sbProgress.postDelayed(this::showProgress, 1000);
    }

    private void nextSpeed() {
        // The index wraps 0, 1, 2 and back to 0, which steps the speed 1.0, 1.5, 2.0 and back to
        // 1.0.
        speedIndex = (speedIndex + 1) % SPEEDS.length;
        cpvsPlayerLarge.tvSpeed.setText(getString(R.string.audio_player_speed, String.valueOf(SPEEDS[speedIndex])));
        Bundle extras = new Bundle();
        extras.putFloat("key_speed", SPEEDS[speedIndex]);
        sendCommand(103, extras);
    }

    private void togglePlayPause() {
        // LOCKED matches neither branch, so a locked button does nothing.
        if (playerState == PlayerState.PLAYING) {
            pause(false);
        } else if (playerState == PlayerState.PAUSED) {
            play(false);
        }
    }

    private void skip(long offsetMs) {
        Bundle extras = new Bundle();
        extras.putInt("key_skip", (int) offsetMs);
        sendCommand(102, extras);
    }

    /**
     * Nothing is sent once the fragment is detached and getContext returns null.
     */
    private void sendCommand(int command, @Nullable Bundle extras) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AudioPlayerService.class);
        intent.putExtra("key_player", command);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startService(intent);
    }

    private void showPlayerState(PlayerState state) {
        // LOCKED is sticky. No later play, pause or service report can unlock the button in this
        // fragment.
        if (playerState == PlayerState.LOCKED && state != PlayerState.LOCKED) {
            return;
        }
        playerState = state;
        // The state is stored even when the views do not exist yet. onCreateView creates both
        // views together, so checking the small one covers the large one.
        if (cpvsPlayerSmall != null) {
            cpvsPlayerSmall.setPlayerState(state);
            cpvsPlayerLarge.setPlayerState(state);
        }
    }

    @Override
    public void setAudioModel(CurrentAudio audioModel) {
        // The item is stored before the view check, so an early report is shown when the views are
        // made.
        currentAudio = audioModel;
        if (cpvsPlayerSmall == null || audioModel == null) {
            return;
        }
        cpvsPlayerSmall.tvTitleSmall.setText(audioModel.getTitle());
        cpvsPlayerLarge.tvTitleLarge.setText(audioModel.getTitle());
        cpvsPlayerLarge.tvDateLarge.setText(audioModel.getDateLabel());
        cpvsPlayerSmall.ivLogoSmall.setContentDescription(audioModel.getImageAltTag());
        cpvsPlayerLarge.ivLogoLarge.setContentDescription(audioModel.getImageAltTag());
        // Without an image, the views keep their previous artwork.
        if (!TextUtils.isEmpty(audioModel.getImage())) {
            Glide.with(this).load(audioModel.getImage()).placeholder(R.drawable.img_placeholder).into(cpvsPlayerSmall.ivLogoSmall);
            Glide.with(this).load(audioModel.getImage()).placeholder(R.drawable.img_placeholder).into(cpvsPlayerLarge.ivLogoLarge);
        }
    }

    @Override
    public void getPlayerState(boolean isPlaying) {
        showPlayerState(isPlaying ? PlayerState.PLAYING : PlayerState.PAUSED);
    }

    @Override
    public void removePlayerView(boolean isAnimated) {
        // commitAllowingStateLoss lets the removal run even after the activity has saved its
        // state, for example when a playlist ends in the background.
        if (getActivity() instanceof SearchActivity) {
            // SearchActivity's own removal takes its player margin with the player.
            ((SearchActivity) getActivity()).removePlayerFragment();
        } else if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        // The playlist is over or stopped: no mini player is brought back on the next screen.
        MyApplication.setAudioPlay(false);
    }

    @Override
    public void collapseFullPlayerView() {
        hideFullPlayerView();
    }

    /** A counted view: the screen's metering bar shows the views left. */
    @Override
    public void updateViewMetering(Menu menu) {
        // Only MainActivity handles the metering bar, and only while metering exists. handleCta is
        // given the item's parent feed.
        if (getActivity() instanceof MainActivity && MeteringManager.isMeteringExist()) {
            ((MainActivity) getActivity()).handleCta(AppFeedManager.getParent(menu.getIdentifier()), -1, false, true);
        }
    }

    /** A finished item: the lists on screen repaint, so that its progress shows. */
    @Override
    public void completeItemProgress(String identifier) {
        if (!isAdded()) {
            return;
        }
        // Each BaseFragment in the same manager is refreshed, whether or not it is visible.
        for (Fragment fragment : getParentFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onUserSyncUpdate();
            }
        }
    }

    @Override
    public void lockPlayer(Menu menu) {
        // The full player is turned off first, and then both buttons show the lock.
        enableFullPlayer = false;
        hideFullPlayerView();
        showPlayerState(PlayerState.LOCKED);
    }
}
