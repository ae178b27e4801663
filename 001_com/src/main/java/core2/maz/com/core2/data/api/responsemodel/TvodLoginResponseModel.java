/*
 * Holds settings for the TVOD login screen: an auth type string, a skip flag, four boolean flags,
 * a header image with its alt text, and a set of strings. Apart from plain accessors,
 * getAuthViewType turns the stored string into an AuthType value for the UI.
 */
package core2.maz.com.core2.data.api.responsemodel;

import core2.maz.com.core2.data.model.UnifiedLoginStrings;
import core2.maz.com.core2.ui.login.AuthType;

public class TvodLoginResponseModel {

    private String authType;
    private boolean allowSkip;
    private boolean fb;
    private boolean tw;
    private boolean em;
    private boolean go;
    private String headerImage;
    private String headerImageAltTag;
    /**
     * Display text for this screen, kept separately from the shared colors and URLs held in
     * LoginUiMetaData.
     */
    private UnifiedLoginStrings strings;

    public String getAuthType() {
        return authType;
    }

    /**
     * Maps only the exact, case-sensitive value "website" to AUTH_WEBSITE; null, an empty string,
     * "Website" or any other value all fall back to AUTH_ONSCREEN. The null check runs first so
     * equals is never called on null.
     */
    public AuthType getAuthViewType() {
        if ( getAuthType() != null ) {
            if ( getAuthType().equals("website")) {
                return AuthType.AUTH_WEBSITE;
            } else {
                return AuthType.AUTH_ONSCREEN;
            }
        } else {
            return AuthType.AUTH_ONSCREEN;
        }
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public String getHeaderImageAltTag() {
        return headerImageAltTag;
    }

    public UnifiedLoginStrings getUnifiedLoginStrings() {
        return strings;
    }

    public boolean isAllowSkip() {
        return allowSkip;
    }

    public boolean isEm() {
        return em;
    }

    public boolean isFb() {
        return fb;
    }

    public boolean isGo() {
        return go;
    }

    public boolean isTw() {
        return tw;
    }

    public void setAllowSkip(boolean allowSkip) {
        this.allowSkip = allowSkip;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setEm(boolean em) {
        this.em = em;
    }

    public void setFb(boolean fb) {
        this.fb = fb;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public void setTw(boolean tw) {
        this.tw = tw;
    }

    public void setUnifiedLoginStrings(UnifiedLoginStrings strings) {
        this.strings = strings;
    }

}
