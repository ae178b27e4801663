package com.valsafen.android.api.source.ssai.dai;

import com.valsafen.android.api.source.ssai.GoogleDaiConfiguration;
import com.valsafen.android.api.source.ssai.StreamType;

/**
 * A live Google DAI stream, named by its asset key.
 */
public class GoogleDaiLiveConfiguration extends GoogleDaiConfiguration {

    private final String assetKey;

    public GoogleDaiLiveConfiguration(String assetKey, String apiKey) {
        super(StreamType.LIVE, apiKey);
        this.assetKey = assetKey;
    }
}
