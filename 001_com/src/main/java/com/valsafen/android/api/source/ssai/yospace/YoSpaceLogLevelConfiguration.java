/*
 * Six independent boolean switches, one per area of session logging, set once in the constructor
 * and read through the is…Enabled getters.
 */
package com.valsafen.android.api.source.ssai.yospace;

/**
 * Which parts of the Yospace session log.
 */
public class YoSpaceLogLevelConfiguration {

    private final boolean polling;
    private final boolean id3Tags;
    private final boolean parsing;
    private final boolean reports;
    private final boolean http;
    private final boolean rawXml;

    /**
     * All six flags are positional booleans; the order polling, id3Tags, parsing, reports, http,
     * rawXml must be kept, since swapping two compiles without error.
     */
    public YoSpaceLogLevelConfiguration(boolean polling, boolean id3Tags, boolean parsing, boolean reports, boolean http, boolean rawXml) {
        this.polling = polling;
        this.id3Tags = id3Tags;
        this.parsing = parsing;
        this.reports = reports;
        this.http = http;
        this.rawXml = rawXml;
    }

    public boolean isPollingEnabled() {
        return polling;
    }

    public boolean isId3TagsEnabled() {
        return id3Tags;
    }

    public boolean isParsingEnabled() {
        return parsing;
    }

    public boolean isReportsEnabled() {
        return reports;
    }

    public boolean isHttpEnabled() {
        return http;
    }

    public boolean isRawXmlEnabled() {
        return rawXml;
    }
}
