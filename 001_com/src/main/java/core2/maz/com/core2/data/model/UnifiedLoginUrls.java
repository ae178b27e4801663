/*
 * Serializable pair of terms and privacy policy URL strings for the unified login screens.
 */
package core2.maz.com.core2.data.model;

import java.io.Serializable;

/**
 * Links of the unified login screens.
 */
public class UnifiedLoginUrls implements Serializable {

    private String termsUrl;
    private String policyUrl;

    public String getTermsUrl() {
        return termsUrl;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public String getPolicyUrl() {
        return policyUrl;
    }

    public void setPolicyUrl(String policyUrl) {
        this.policyUrl = policyUrl;
    }

}
