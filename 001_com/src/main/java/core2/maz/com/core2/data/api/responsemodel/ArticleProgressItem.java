/*
 * One progress entry, built whole by its five-argument constructor; type, identifier and contentId
 * say which item it belongs to, and each value can later be replaced by its setter.
 */
package core2.maz.com.core2.data.api.responsemodel;

import java.io.Serializable;

/**
 * Reading or playing progress of one item: position p of length t.
 */
public class ArticleProgressItem implements Serializable {

    /**
     * These are strings, not numbers; nothing here parses them, so any arithmetic on them needs a
     * parse that can fail on bad text.
     */
    private String p;
    private String t;
    private String type;
    private String identifier;
    private String contentId;

    /**
     * There is no no-argument constructor, so every instance receives all five values here, and
     * any of them may be null.
     */
    public ArticleProgressItem(String p, String t, String type, String identifier, String contentId) {
        this.p = p;
        this.t = t;
        this.type = type;
        this.identifier = identifier;
        this.contentId = contentId;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

}
