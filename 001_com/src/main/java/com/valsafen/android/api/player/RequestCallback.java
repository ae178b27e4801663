package com.valsafen.android.api.player;

/**
 * Receives the answer of an asynchronous request to the player.
 */
public interface RequestCallback<T> {

    void handleResult(T result);

}
