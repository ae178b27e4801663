/*
 * Stand-in for the Yospace SDK (server-side ad insertion analytics; not served by any registry).
 * The service is not rebuilt: a session never reaches it, so creating one always reports
 * NO_ANALYTICS (the stream is played as it is, without ad tracking).
 */
package com.yospace.android.hls.analytic.advert;

public class NonLinearCreative {

    private final String id;
    private final Resource resource;
    private final VideoClicks videoClicks;

    public NonLinearCreative(String id, Resource resource, VideoClicks videoClicks) {
        this.id = id;
        this.resource = resource;
        this.videoClicks = videoClicks;
    }

    public String getId() {
        return id;
    }

    public Resource getResource() {
        return resource;
    }

    public VideoClicks getVideoClicks() {
        return videoClicks;
    }
}
