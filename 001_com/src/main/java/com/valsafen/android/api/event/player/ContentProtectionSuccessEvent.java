/*
 * Exposes a successful content protection step, carrying only the media track type.
 */
package com.valsafen.android.api.event.player;

/**
 * The player's "contentprotectionsuccess" event.
 */
public interface ContentProtectionSuccessEvent extends PlayerEvent<ContentProtectionSuccessEvent> {

    String getMediaTrackType();

}
