package com.valsafen.android.api.source.ssai.dai;

import com.valsafen.android.api.source.ssai.GoogleDaiConfiguration;
import com.valsafen.android.api.source.ssai.StreamType;

/**
 * An on-demand Google DAI stream, named by its content source and video ids.
 */
public class GoogleDaiVodConfiguration extends GoogleDaiConfiguration {

    private final String contentSourceId;
    private final String videoId;

    public GoogleDaiVodConfiguration(String contentSourceId, String videoId, String apiKey) {
        super(StreamType.VOD, apiKey);
        this.contentSourceId = contentSourceId;
        this.videoId = videoId;
    }
}
