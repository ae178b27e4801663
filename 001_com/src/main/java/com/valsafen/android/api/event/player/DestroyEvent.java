package com.valsafen.android.api.event.player;

public interface DestroyEvent extends PlayerEvent<DestroyEvent> {
}
