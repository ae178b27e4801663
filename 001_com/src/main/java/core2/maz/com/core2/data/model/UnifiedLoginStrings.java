/*
 * Serializable texts of the unified login screens: the title, message and dismiss label of the
 * unauthorized-external notice, and a login header.
 */
package core2.maz.com.core2.data.model;

import java.io.Serializable;

/**
 * Texts of the unified login screens.
 */
public class UnifiedLoginStrings implements Serializable {

    private String unauthorizedExternalMessage;
    private String unauthorizedExternalDismissText;
    private String unauthorizedExternalTitle;
    /**
     * loginHeader has a getter but no setter here, so only code that writes the field directly can
     * fill it.
     */
    private String loginHeader;

    /**
     * Each getter returns null when its text was never set, so callers need a fallback.
     */
    public String getUnauthorizedExternalMessage() {
        return unauthorizedExternalMessage;
    }

    public void setUnauthorizedExternalMessage(String unauthorizedExternalMessage) {
        this.unauthorizedExternalMessage = unauthorizedExternalMessage;
    }

    public String getUnauthorizedExternalDismissText() {
        return unauthorizedExternalDismissText;
    }

    public void setUnauthorizedExternalDismissText(String unauthorizedExternalDismissText) {
        this.unauthorizedExternalDismissText = unauthorizedExternalDismissText;
    }

    public String getUnauthorizedExternalTitle() {
        return unauthorizedExternalTitle;
    }

    public void setUnauthorizedExternalTitle(String unauthorizedExternalTitle) {
        this.unauthorizedExternalTitle = unauthorizedExternalTitle;
    }

    public String getLoginHeader() {
        return loginHeader;
    }
}
