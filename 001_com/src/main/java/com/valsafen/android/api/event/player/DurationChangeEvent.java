package com.valsafen.android.api.event.player;

public interface DurationChangeEvent extends PlayerEvent<DurationChangeEvent> {
    Double getDuration();
}
