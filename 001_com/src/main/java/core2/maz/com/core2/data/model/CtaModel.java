/*
 * Carries call-to-action settings as a mutable bean: three texts, a background colour string and a
 * nested ViewModel for metering. Every field starts null, and each setter stores its argument as
 * is, with no parsing or validation.
 */
package core2.maz.com.core2.data.model;

import java.io.Serializable;

/**
 * The feed's call-to-action settings: texts, colour and the metering rule.
 */
public class CtaModel implements Serializable {

    /**
     * Metering is held as a ViewModel object, not a number, and is stored and returned by
     * reference.
     */
    private ViewModel metering;
    private String fullText;
    private String remainingText;
    private String completedText;
    private String bgColor;

    public ViewModel getMetering() {
        return metering;
    }

    public void setMetering(ViewModel metering) {
        this.metering = metering;
    }

    public String getFullText() {
        return fullText;
    }

    public void setFullText(String fullText) {
        this.fullText = fullText;
    }

    public String getRemainingText() {
        return remainingText;
    }

    public void setRemainingText(String remainingText) {
        this.remainingText = remainingText;
    }

    public String getCompletedText() {
        return completedText;
    }

    public void setCompletedText(String completedText) {
        this.completedText = completedText;
    }

    /**
     * bgColor stays raw text; nothing here parses it, so a malformed value passes through
     * unchanged.
     */
    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

}
