package com.valsafen.android.api.event.player;

public interface SourceChangeEvent extends PlayerEvent<SourceChangeEvent> {
}
