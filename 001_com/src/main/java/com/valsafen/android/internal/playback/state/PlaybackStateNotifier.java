/*
 * Callback that, once the player's current time arrives in seconds, reports a given playback state
 * to the session manager's player state source and then optionally queues follow-up work.
 */
package com.valsafen.android.internal.playback.state;

import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.internal.util.ThreadUtils;
import com.yospace.hls.player.PlaybackState;
import com.yospace.hls.player.PlayerState;

class PlaybackStateNotifier implements RequestCallback<Double> {
    final AbstractSessionManager sessionManager;
    final PlaybackState playbackState;
    final Runnable postExecution;

    PlaybackStateNotifier(AbstractSessionManager sessionManager, PlaybackState playbackState, Runnable runnable) {
        this.sessionManager = sessionManager;
        this.playbackState = playbackState;
        this.postExecution = runnable;
    }

    @Override
    public void handleResult(Double currentTime) {
        // Seconds become whole milliseconds by truncation, e.g. 12.3456 gives 12345.
        this.sessionManager.playerStateSource.notify(new PlayerState(this.playbackState, Integer.valueOf((int) (1000.0d * currentTime)), false));
        if (this.postExecution != null) {
            // Follow-up work is posted to the main thread after the notification.
            ThreadUtils.postToMainThread(this.postExecution);
        }
    }
}
