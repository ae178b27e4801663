/*
 * Exposes the player's presentation mode change event and its PresentationMode value.
 */
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.player.PresentationMode;

/**
 * The player's "presentationmodechange" event.
 */
public interface PresentationModeChange extends PlayerEvent<PresentationModeChange> {

    PresentationMode getPresentationMode();

}
