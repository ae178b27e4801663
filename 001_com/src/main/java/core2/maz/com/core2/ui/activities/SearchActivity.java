/*
 * Hosts search inside a single BaseFragment placed in the f_container frame, along with an
 * optional audio player fragment in the playerFrameLayout frame. On create, a synthetic "search"
 * menu with a list layout is handed to that base fragment as arguments. Each resume checks whether
 * audio is playing and shows, resumes or removes the player. While the player is shown, the
 * content frame gets a bottom margin so the player does not cover it. Back presses walk the public
 * mStacks fragment stack, and each step back is shown through the base fragment's replaceFragment.
 */
package core2.maz.com.core2.ui.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.transition.Transition;
import androidx.transition.TransitionInflater;

import core2.maz.com.core2.R;
import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.audioplayer.audioutils.AudioViewManager;
import core2.maz.com.core2.features.audioplayer.view.PlayerFragment;
import core2.maz.com.core2.ui.fragments.BaseFragment;
import core2.maz.com.core2.ui.themes.search.SearchFragment;
import core2.maz.com.core2.utills.AppUtils;

import java.util.Stack;

public class SearchActivity extends BaseActivity {

    /**
     * A back-navigation history of fragments; the top entry is the one on screen, and
     * onBackPressed shows the entry below it.
     */
    public Stack<Fragment> mStacks = new Stack<>();
    Menu menu;
    Fragment baseSearchFragment;

    /**
     * Adds a bottom margin of 62 dp, converted and rounded to whole pixels, to the content frame,
     * leaving room for the player bar.
     */
    private void addAudioPlayerMargin() {
        FrameLayout layout = findViewById(R.id.f_container);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, Math.round(AppUtils.dipToPixels(this, 62.0F)));
        layout.setLayoutParams(layoutParams);
        layout.requestLayout();
    }

    private void handleAudioPlayerMargin() {
        // The margin is applied 500 ms later instead of at once, so it lands after the player
        // fragment transaction queued by the caller.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addAudioPlayerMargin();
            }
        }, 500);
    }

    private void removePlayerMargin() {
        FrameLayout layout = findViewById(R.id.f_container);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        layout.setLayoutParams(layoutParams);
        layout.requestLayout();
    }

    private void showAudioPlayer() {
        // Three cases: no player yet while audio plays adds one; a player already present while
        // audio plays is adjusted according to the shared AppConstants.onActivityResult value; and
        // no audio playing only clears the margin, leaving any existing player in place.
        if (!isPlayerFragmentPresent() && MyApplication.isAudioPlaying()) {
            addAudioPlayerMargin();
            // This player has no playlist identifier, position or type, unlike the one built in
            // loadPlayerFragment.
            PlayerFragment fragment = PlayerFragment.newInstance(null, 0, null, 0, "", false);
            Transition enterTransition = TransitionInflater.from(this).inflateTransition(android.R.transition.slide_bottom);
            enterTransition.setDuration(300);
            fragment.setEnterTransition(enterTransition);
            // commitAllowingStateLoss lets this run even after state is saved, at the cost of the
            // change being lost if the activity is recreated.
            getSupportFragmentManager().beginTransaction().replace(R.id.playerFrameLayout, fragment).commitAllowingStateLoss();
        } else if (isPlayerFragmentPresent() && MyApplication.isAudioPlaying()) {
            PlayerFragment finalPlayerFragment = (PlayerFragment) getSupportFragmentManager().findFragmentById(R.id.playerFrameLayout);
            if (AppConstants.onActivityResult == 2) {
                removePlayerFragment();
            } else if (AppConstants.onActivityResult == 1) {
                if (finalPlayerFragment != null) {
                    finalPlayerFragment.play(false);
                }
            } else if (finalPlayerFragment != null) {
                // After 500 ms the player plays when audio is flagged as playing or as to be
                // resumed, and pauses otherwise.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!MyApplication.isIsAudioPlaying()) {
                            if (MyApplication.isIsToBeResumed()) {
                                finalPlayerFragment.play(true);
                            } else {
                                finalPlayerFragment.pause(true);
                            }
                        } else {
                            finalPlayerFragment.play(true);
                        }
                    }
                }, 500);
            }
        } else {
            removePlayerMargin();
        }
    }

    public boolean isPlayerFragmentPresent() {
        PlayerFragment fragment = (PlayerFragment) getSupportFragmentManager().findFragmentById(R.id.playerFrameLayout);
        return fragment != null;
    }

    /**
     * Reuses an existing player by swapping its playlist; a new one is created only when the frame
     * is empty, so repeated calls never stack two players.
     */
    public void loadPlayerFragment(String identifier, int position, String type) {
        handleAudioPlayerMargin();
        PlayerFragment fragment = (PlayerFragment) getSupportFragmentManager().findFragmentById(R.id.playerFrameLayout);
        if (fragment == null) {
            fragment = PlayerFragment.newInstance(identifier, position, type, 0, "", false);
            Transition enterTransition = TransitionInflater.from(this).inflateTransition(android.R.transition.slide_bottom);
            enterTransition.setDuration(300);
            fragment.setEnterTransition(enterTransition);
            getSupportFragmentManager().beginTransaction().replace(R.id.playerFrameLayout, fragment).commitAllowingStateLoss();
        } else {
            fragment.updatePlaylist(identifier, position, type, 0, "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when the fragment in f_container is a SearchFragment, so any
        // other fragment there does not receive them.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.f_container);
        if (fragment instanceof SearchFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // For example, with stack [A, B, C], C is popped and B is shown again. With one entry or
        // none, the default back handling runs.
        if (mStacks.size() > 1) {
            mStacks.pop();
            Fragment bFragment = mStacks.get(mStacks.size() - 1);
            try {
                ((BaseFragment) baseSearchFragment).replaceFragment(bFragment);
            } catch (ClassCastException cast) {
                cast.printStackTrace();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isPlayerFragmentPresent()) {
            AudioViewManager.handleConfigurationChange(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        AppUtils.setStatusBarColor(this);
        menu = new Menu();
        menu.setTitle(getString(R.string.search));
        menu.setType("search");
        menu.setLayout("list");
        menu.setIdentifier(getString(R.string.search));

        // The base fragment reads section_identifier 0, the menu and the "list" layout name from
        // these arguments.
        baseSearchFragment = new BaseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("section_identifier", 0);
        bundle.putSerializable("menu", menu);
        bundle.putString("fragmentIdentifier", menu.getLayout());
        baseSearchFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.f_container, baseSearchFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player state is rechecked on every resume, because playback may have started,
        // stopped or changed in another screen.
        showAudioPlayer();
    }

    public void removePlayerFragment() {
        removePlayerMargin();
        PlayerFragment fragment = (PlayerFragment) getSupportFragmentManager().findFragmentById(R.id.playerFrameLayout);
        if (fragment != null) {
            // The player is released even when the activity is finishing; only the fragment
            // transaction is skipped in that case.
            fragment.releasePlayer();
            if (!isFinishing()) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }
}
