package com.valsafen.android.api.ads;

import com.valsafen.android.api.event.ads.AdIntegrationKind;
import java.util.List;

public interface LinearAd {
    AdBreak getAdBreak();
    List<CompanionAd> getCompanions();
    int getDuration();
    String getId();
    AdIntegrationKind getIntegration();
    List<MediaFile> getMediaFiles();
    int getSkipOffset();
    String getType();
}
