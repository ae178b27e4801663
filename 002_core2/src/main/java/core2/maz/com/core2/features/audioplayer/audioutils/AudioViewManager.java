/*
 * Shows, refreshes and removes the audio player fragment held in R.id.playerFrameLayout, and moves
 * the bottom of the main layout so the player does not cover it. showPLayerView picks one of three
 * paths: add the fragment, act on an existing one according to AppConstants.onActivityResult, or
 * clear the margin. removePlayerView releases the player before it removes the fragment. Both keep
 * the bottom margin of rlMainHost in step with whether the player is shown, and both read the
 * fragment from the same container id that isPlayerFragmentPresent checks.
 * handleConfigurationChange re-attaches an existing fragment and resets its full or small player
 * mode for the new orientation and lock state.
 */
package core2.maz.com.core2.features.audioplayer.audioutils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.transition.Transition;
import androidx.transition.TransitionInflater;

import core2.maz.com.core2.R;
import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.features.audioplayer.model.PlayerState;
import core2.maz.com.core2.features.audioplayer.view.PlayerFragment;
import core2.maz.com.core2.ui.activities.BaseActivity;
import core2.maz.com.core2.utills.AppUtils;

/***
 * Manager class to handle audio view accordingly
 *
 */
public class AudioViewManager {


    /***
     * Method to show audio player view at main screen
     *
     * @param activity
     * @param rlMainHost
     * @param playerHeight
     */
    public static void showPLayerView(BaseActivity activity, RelativeLayout rlMainHost, int playerHeight) {
        //if no fragment is attached
        if (!isPlayerFragmentPresent(activity) && MyApplication.isAudioPlaying()) {
            // The margin is set before the fragment is committed, so the bottom space of
            // rlMainHost is already reserved when the fragment slides in.
            addAudioPlayerMargin(activity, rlMainHost, playerHeight);
            PlayerFragment playerFragment = PlayerFragment.newInstance(null, 0, null, 0, "", false);
            // The new fragment gets a 300 ms slide-from-bottom enter transition;
            // handleConfigurationChange waits the same 300 ms before its own step.
            Transition transition = TransitionInflater.from(activity).
                    inflateTransition(android.R.transition.slide_bottom);
            transition.setDuration(300);
            playerFragment.setEnterTransition(transition);
            // replace leaves at most one fragment in the container; commitAllowingStateLoss lets
            // the commit run even after the activity state was saved, though the change can then
            // be lost on restore.
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.playerFrameLayout, playerFragment)
                    .commitAllowingStateLoss();
        } else if (isPlayerFragmentPresent(activity) && MyApplication.isAudioPlaying()) {
            // With a fragment already shown, AppConstants.onActivityResult decides: 2 tears the
            // player down, 1 resumes playback, and any other value leaves it as it is.
            if (AppConstants.onActivityResult == 2) {
                removePlayerView(activity, rlMainHost, playerHeight);
            } else if (AppConstants.onActivityResult == 1) {
                PlayerFragment playerFragment =
                        (PlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.playerFrameLayout);
                if (playerFragment != null) {
                    playerFragment.play(false);
                }
            }
        } else {
            //Need to remove layout margin
            removePlayerMargin(rlMainHost,playerHeight);
        }
    }


    /***
     * This method hides player and releases player resources.
     *
     * @param activity
     * @param rlMainHost
     * @param playerHeight
     */
    public static void removePlayerView(BaseActivity activity, RelativeLayout rlMainHost, int playerHeight) {
        //removing margin
        removePlayerMargin(rlMainHost, playerHeight);
        //Getting existing Fragment
        Fragment playerFragment =
                activity.getSupportFragmentManager().findFragmentById(R.id.playerFrameLayout);
        // releasePlayer is called directly, while the remove commit is scheduled and runs later.
        if (playerFragment != null) {
            ((PlayerFragment) playerFragment).releasePlayer();
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .remove(playerFragment)
                    .commitAllowingStateLoss();
        }

    }

    private static void addAudioPlayerMargin(Context context, RelativeLayout rlMainHost, int dp) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rlMainHost.getLayoutParams();
        // Only the bottom margin gets a value, and the other three are forced to 0. The dp value
        // is turned into pixels by AppUtils.dipToPixels and rounded to an int.
        params.setMargins(0, 0, 0, Math.round(AppUtils.dipToPixels(context, dp)));
        rlMainHost.setLayoutParams(params);
        rlMainHost.requestLayout();
    }

    //Setting bottom player margin to 0
    private static void removePlayerMargin(RelativeLayout rlMainHost, int dp) {
        // All four margins are cleared, so any left, top or right margin on rlMainHost is reset as
        // well.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rlMainHost.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        rlMainHost.setLayoutParams(params);
        rlMainHost.requestLayout();
    }

    /**
     * Checks only that some fragment is in the player container, not its type; removePlayerView
     * and handleConfigurationChange cast that fragment to PlayerFragment.
     */
    public static boolean isPlayerFragmentPresent(BaseActivity activity) {
        Fragment playerFragment =
                activity.getSupportFragmentManager().findFragmentById(R.id.playerFrameLayout);
        return playerFragment != null;
    }


    public static void handleConfigurationChange(BaseActivity activity) {
        final PlayerFragment pFragment = (PlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.playerFrameLayout);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        // Detaching and re-attaching in one commitNow destroys and recreates the fragment's view,
        // so it is inflated again with the new configuration. A failure is printed and the method
        // carries on.
        try {
            fragmentManager
                    .beginTransaction()
                    .detach(pFragment)
                    .attach(pFragment)
                    .commitNow();
            fragmentManager.executePendingTransactions();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Landscape turns the full player off and portrait turns it on; the lock check below can
        // then force it back to false.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pFragment.enableFullPlayer = false;
        } else {
            pFragment.enableFullPlayer = true;
        }
        //When locked, keep the small player only
        if (MyApplication.isIsLocked()) {
            // When locked, the small player is set to LOCKED and the full player stays off
            // whatever the orientation.
            pFragment.cpvsPlayerSmall.setPlayerState(PlayerState.LOCKED);
            pFragment.enableFullPlayer = false;
        }
        pFragment.cpvsPlayerSmall.ivLogoSmall.setVisibility(View.VISIBLE);

        pFragment.hideFullPlayerView();
        // The Handler posts to the current thread's looper 300 ms later, after the recreated view
        // has had time to lay out. Animation values are rebuilt only when the full player is
        // enabled, then playback is paused or resumed to match the application state.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pFragment.enableFullPlayer) {
                    pFragment.generateAnimateValues();
                    pFragment.cpvsPlayerLarge.ivLogoLarge.forceLayout();
                    pFragment.ivTranslate.forceLayout();
                }

                if (!(MyApplication.isIsAudioPlaying())) {
                    pFragment.pause(true);
                } else {
                    pFragment.play(true);
                }
            }
        }, 300);


    }





}
