/*
 * Holds at most one GoogleModel; getGoogle returns null until setGoogle stores one, and returns
 * that same instance afterwards.
 */
package core2.maz.com.core2.data.api.requestmodel;

import java.io.Serializable;

/**
 * Store details of a subscription.
 */
public class AdditionalProviderData implements Serializable {

    private GoogleModel google;

    public GoogleModel getGoogle() {
        return google;
    }

    public void setGoogle(GoogleModel google) {
        this.google = google;
    }

}
