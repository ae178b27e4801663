package com.valsafen.android.api.player;

/**
 * Called once the player has carried out a command.
 */
public interface DoneCallback {

    void handleResult();

}
