/*
 * Exposes the encrypted-media event: current time plus the init data and its type.
 */
package com.valsafen.android.api.event.player;

/**
 * The player's "encrypted" event.
 */
public interface MediaEncryptedEvent extends PlayerEvent<MediaEncryptedEvent> {

    double getCurrentTime();

    String getInitData();

    String getInitDataType();

}
