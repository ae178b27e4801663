package com.valsafen.android.api.event.player;

import com.valsafen.android.api.player.PresentationMode;

public interface PresentationModeChange extends PlayerEvent<PresentationModeChange> {
    PresentationMode getPresentationMode();
}
