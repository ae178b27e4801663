/*
 * Stand-in for the Yospace SDK (server-side ad insertion analytics; not served by any registry).
 * The service is not rebuilt: a session never reaches it, so creating one always reports
 * NO_ANALYTICS (the stream is played as it is, without ad tracking).
 */
package com.yospace.android.hls.analytic.advert;

import java.util.ArrayList;
import java.util.List;

public class Advert {

    private final String id;
    private final LinearCreative linearCreative;
    private final List<NonLinearCreative> nonLinearCreatives;

    public Advert(String id, LinearCreative linearCreative, List<NonLinearCreative> nonLinearCreatives) {
        this.id = id;
        this.linearCreative = linearCreative;
        this.nonLinearCreatives = nonLinearCreatives == null ? new ArrayList<NonLinearCreative>() : nonLinearCreatives;
    }

    public String getId() {
        return id;
    }

    public LinearCreative getLinearCreative() {
        return linearCreative;
    }

    public List<NonLinearCreative> getNonLinearCreatives() {
        return nonLinearCreatives;
    }
}
