package com.valsafen.android.api.source.ssai;

import com.valsafen.android.api.source.ssai.yospace.YoSpaceLogLevelConfiguration;

/**
 * A Yospace stream: live or on demand, with the Yospace logging to switch on.
 */
public class YoSpaceDescription extends SsaiDescription {

    private final StreamType streamType;
    private final YoSpaceLogLevelConfiguration logLevel;

    public YoSpaceDescription(StreamType streamType, YoSpaceLogLevelConfiguration logLevel) {
        super(SsaiIntegration.YOSPACE);
        this.streamType = streamType;
        this.logLevel = logLevel;
    }

    public StreamType getStreamType() {
        return streamType;
    }

    public YoSpaceLogLevelConfiguration getLogLevel() {
        return logLevel;
    }
}
