/*
 * The playback operations a player adapter offers: transport control, position and duration in
 * milliseconds, volume, rate, and setting up and clearing event listeners.
 */
package com.valsafen.android.internal.playback2;

public interface PlayerControl {
    void clearAllEventListener() ;

    long getCurrentTimeInMs();
    long getDuration();
    float getVolume();
    boolean isEnded();
    boolean isPlaying();

    void pause();
    void play();

    void seek(long timeInMs);

    void setAllEventListener(int statUpdatePeriod);

    void setPlaybackRate(float playbackRate);

    void setVolume(float volume);
}
