/*
 * Carries one usage event: who sends it, what kind it is and when it happened, all as strings. The
 * short constructor fills eleven fields; the long one adds four video fields, so a streamed-video
 * event has the same shape. appName, deviceId, eventType, eventCategory and createdAt have no
 * setter and keep the values they were built with.
 */
package core2.maz.com.core2.data.api.requestmodel;

import java.io.Serializable;

/**
 * A usage event (active user or subscriber, app usage, video streamed) reported to the server.
 */
public class MazReportingRequestModel implements Serializable {

    private String appId;
    private String appName;
    private String deviceId;
    private String eventType;
    private String eventCategory;
    private String eventLabel;
    /**
     * The times and the duration are strings; nothing here parses or compares them, so their
     * format, and whether end follows start, are for the caller to ensure.
     */
    private String startTime;
    private String endTime;
    private String platform;
    private String duration;
    private String createdAt;
    /**
     * The four fields from here on are filled only by the long constructor or their setters; after
     * the short constructor they stay null.
     */
    private String videoResolution;
    private String eventAction;
    private String contentId;
    private String contentUrl;

    /**
     * All eleven parameters are strings, so a swapped pair such as startTime and endTime compiles
     * and silently sends wrong values; keep the order.
     */
    public MazReportingRequestModel(String appId, String appName, String deviceId, String eventType, String eventCategory, String eventLabel, String startTime, String endTime, String platform, String duration, String createdAt) {
        this.appId = appId;
        this.appName = appName;
        this.deviceId = deviceId;
        this.eventType = eventType;
        this.eventCategory = eventCategory;
        this.eventLabel = eventLabel;
        this.startTime = startTime;
        this.endTime = endTime;
        this.platform = platform;
        this.duration = duration;
        this.createdAt = createdAt;
    }

    /**
     * Takes the same eleven leading arguments in the same order, then videoResolution,
     * eventAction, contentId and contentUrl.
     */
    public MazReportingRequestModel(String appId, String appName, String deviceId, String eventType, String eventCategory, String eventLabel, String startTime, String endTime, String platform, String duration, String createdAt, String videoResolution, String eventAction, String contentId, String contentUrl) {
        this.appId = appId;
        this.appName = appName;
        this.deviceId = deviceId;
        this.eventType = eventType;
        this.eventCategory = eventCategory;
        this.eventLabel = eventLabel;
        this.startTime = startTime;
        this.endTime = endTime;
        this.platform = platform;
        this.duration = duration;
        this.createdAt = createdAt;
        this.videoResolution = videoResolution;
        this.eventAction = eventAction;
        this.contentId = contentId;
        this.contentUrl = contentUrl;
    }

    /**
     * appId can be replaced after construction, unlike appName and deviceId.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getEventType() {
        return eventType;
    }

    public String getEventLabel() {
        return eventLabel;
    }

    public void setEventLabel(String eventLabel) {
        this.eventLabel = eventLabel;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * duration is stored apart from startTime and endTime; setting either time does not recompute
     * it.
     */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(String videoResolution) {
        this.videoResolution = videoResolution;
    }

    public String getEventAction() {
        return eventAction;
    }

    public void setEventAction(String eventAction) {
        this.eventAction = eventAction;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

}
