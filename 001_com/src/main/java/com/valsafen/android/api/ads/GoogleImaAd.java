package com.valsafen.android.api.ads;

import java.util.List;

public interface GoogleImaAd {
    String getAdSystem();
    String getCreativeId();
    List<UniversalAdId> getUniversalAdIds();
    int getVastMediaBitrate();
    List<String> getWrapperAdIds();
    List<String> getWrapperAdSystems();
    List<String> getWrapperCreativeIds();
}
