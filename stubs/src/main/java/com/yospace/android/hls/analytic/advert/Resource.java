/*
 * Stand-in for the Yospace SDK (server-side ad insertion analytics; not served by any registry).
 * The service is not rebuilt: a session never reaches it, so creating one always reports
 * NO_ANALYTICS (the stream is played as it is, without ad tracking).
 */
package com.yospace.android.hls.analytic.advert;

public class Resource {

    private final String url;

    public Resource(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
