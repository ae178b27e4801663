/*
 * Maps each PlayerState to a platform drawable for the play button.
 */
package core2.maz.com.core2.features.audioplayer.view;

import core2.maz.com.core2.features.audioplayer.model.PlayerState;

/** The button icon of each player state. */
final class PlayerStateIcons {

    private PlayerStateIcons() {
    }

    /**
     * PAUSED falls through to default and gets the play icon. A null state throws
     * NullPointerException at the switch.
     */
    static int iconOf(PlayerState state) {
        switch (state) {
            case PLAYING:
                return android.R.drawable.ic_media_pause;
            case LOCKED:
                return android.R.drawable.ic_lock_lock;
            default:
                return android.R.drawable.ic_media_play;
        }
    }
}
