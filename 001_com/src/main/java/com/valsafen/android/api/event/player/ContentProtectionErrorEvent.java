/*
 * Exposes the content protection failure: error text, status code and text, licence acquisition
 * message and URL, track type, and exception object.
 */
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.error.ContentProtectionException;

/**
 * The player's "contentprotectionerror" event.
 */
public interface ContentProtectionErrorEvent extends PlayerEvent<ContentProtectionErrorEvent> {

    String getError();

    int getStatus();

    String getStatusText();

    String getLicenseAcquisitionMessage();

    String getLicenseAcquisitionURL();

    String getMediaTrackType();

    ContentProtectionException getErrorObject();

}
