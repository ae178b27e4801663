package com.valsafen.android.api.ads;

import java.util.List;

/**
 * An ad that plays instead of the content.
 */
public interface LinearAd extends Ad {

    int getDuration();

    List<MediaFile> getMediaFiles();

}
