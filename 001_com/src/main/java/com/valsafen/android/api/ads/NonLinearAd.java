package com.valsafen.android.api.ads;

import com.valsafen.android.api.event.ads.AdIntegrationKind;
import java.util.List;

public interface NonLinearAd {
    AdBreak getAdBreak();
    String getClickThrough();
    List<CompanionAd> getCompanions();
    String getId();
    AdIntegrationKind getIntegration();
    String getResourceURI();
    int getSkipOffset();
    String getType();
}
