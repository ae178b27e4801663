package com.valsafen.android.api.event.player;

public interface ContentProtectionSuccessEvent extends PlayerEvent<ContentProtectionSuccessEvent> {
    String getMediaTrackType();
}
