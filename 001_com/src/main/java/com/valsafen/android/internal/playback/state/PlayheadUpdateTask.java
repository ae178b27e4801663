/*
 * Timer task that, on each run, sends PLAYHEAD_UPDATE for its manager through the static
 * sendPlaybackState; the manager schedules it every 250 ms after PLAYING.
 */
package com.valsafen.android.internal.playback.state;

import com.yospace.hls.player.PlaybackState;

import java.util.TimerTask;

class PlayheadUpdateTask extends TimerTask {

    final AbstractSessionManager manager;

    PlayheadUpdateTask(AbstractSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        AbstractSessionManager.sendPlaybackState(manager, PlaybackState.PLAYHEAD_UPDATE);
    }
}
