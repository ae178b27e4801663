/*
 * Pairs a caption file's URL with its language as free text; neither is checked, and both stay
 * null until set.
 */
package core2.maz.com.core2.data.api.responsemodel;

import java.io.Serializable;

/**
 * A closed-caption file of a video and its language.
 */
public class CaptionModel implements Serializable {

    private String url;
    private String lang;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

}
