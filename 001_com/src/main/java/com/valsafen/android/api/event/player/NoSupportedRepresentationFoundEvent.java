package com.valsafen.android.api.event.player;

public interface NoSupportedRepresentationFoundEvent extends PlayerEvent<NoSupportedRepresentationFoundEvent> {
}
