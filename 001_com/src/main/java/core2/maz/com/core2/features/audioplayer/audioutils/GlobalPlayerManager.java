package core2.maz.com.core2.features.audioplayer.audioutils;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Commands to the audio player service (AudioPlayerService) from anywhere in the app.
 */
public class GlobalPlayerManager {

    private GlobalPlayerManager() {
    }

    /**
     * Asks the player to stop and remove its view: for the given item only, or, with an empty
     * identifier, whatever it plays.
     */
    public static void sendRemovePlayer(Context context, String identifier) {
        Intent intent = new Intent("player_kill");
        intent.putExtra("keyIdentifier", identifier);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
