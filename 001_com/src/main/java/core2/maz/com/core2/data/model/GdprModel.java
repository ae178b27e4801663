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

    public boolean isConsent() {
        return consent;
    }

    public void setConsent(boolean consent) {
        this.consent = consent;
    }

    public boolean isThirdPartyConsent() {
        return thirdPartyConsent;
    }

    public void setThirdPartyConsent(boolean thirdPartyConsent) {
        this.thirdPartyConsent = thirdPartyConsent;
    }

}
