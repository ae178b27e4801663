package com.valsafen.android.api.event.player;

public interface MediaEncryptedEvent extends PlayerEvent<MediaEncryptedEvent> {
    double getCurrentTime();
    String getInitData();
    String getInitDataType();
}
