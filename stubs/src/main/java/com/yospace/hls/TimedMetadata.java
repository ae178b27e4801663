/*
 * Stand-in for the Yospace SDK (server-side ad insertion analytics; not served by any registry).
 * The service is not rebuilt: a session never reaches it, so creating one always reports
 * NO_ANALYTICS (the stream is played as it is, without ad tracking).
 */
package com.yospace.hls;

/**
 * The Yospace ID3 tags of a stream position: an advert's (YMID, YSEQ, YTYP, YDUR) or a
 * program's (YPRG).
 */
public class TimedMetadata {

    private final String mediaId;
    private final String sequence;
    private final String type;
    private final String duration;
    private final float offset;

    private TimedMetadata(String mediaId, String sequence, String type, String duration, float offset) {
        this.mediaId = mediaId;
        this.sequence = sequence;
        this.type = type;
        this.duration = duration;
        this.offset = offset;
    }

    public static TimedMetadata createFromId3Tags(String mediaId, String sequence, String type, String duration) {
        return new TimedMetadata(mediaId, sequence, type, duration, 0f);
    }

    public static TimedMetadata createFromId3Tags(String program, float offset) {
        return new TimedMetadata(program, null, null, null, offset);
    }
}
