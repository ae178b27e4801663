package core2.maz.com.core2.features.audioplayer.model;

/**
 * What the player's play button shows: play while paused, pause while playing, a lock when the
 * item may not be played.
 */
public enum PlayerState {
    PLAYING,
    PAUSED,
    LOCKED
}
