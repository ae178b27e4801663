package com.valsafen.android.api.ads;

import java.util.List;

/**
 * An ad played by the Google IMA integration, with the details IMA reports.
 */
public interface GoogleImaAd extends Ad {

    String getAdSystem();

    String getCreativeId();

    List<UniversalAdId> getUniversalAdIds();

    int getVastMediaBitrate();

    List<String> getWrapperAdIds();

    List<String> getWrapperAdSystems();

    List<String> getWrapperCreativeIds();

}
