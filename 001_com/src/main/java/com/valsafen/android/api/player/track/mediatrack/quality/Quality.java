package com.valsafen.android.api.player.track.mediatrack.quality;

/**
 * One representation of a media track.
 */
public interface Quality {

    long getBandwidth();

    String getCodecs();

    String getId();

    int getUid();

    String getName();

}
