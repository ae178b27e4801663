package core2.maz.com.core2.data.model;

import java.io.Serializable;

/**
 * The user's GDPR answers, sent with a sign-in.
 */
public class GdprModel implements Serializable {

    private boolean consent;
    private boolean thirdPartyConsent;

    public GdprModel(boolean consent, boolean thirdPartyConsent) {
        this.consent = consent;
        this.thirdPartyConsent = thirdPartyConsent;
    }

}
