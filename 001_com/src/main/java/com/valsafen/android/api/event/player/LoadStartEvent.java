package com.valsafen.android.api.event.player;

public interface LoadStartEvent extends PlayerEvent<LoadStartEvent> {
}
