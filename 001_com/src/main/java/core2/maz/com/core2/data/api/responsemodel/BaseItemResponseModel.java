/*
 * Plain string fields that the item models build on; each starts null and is read and written only
 * through its getter and setter, with no checks or defaults.
 */
package core2.maz.com.core2.data.api.responsemodel;

import java.io.Serializable;

/**
 * Fields shared by the item models.
 */
public class BaseItemResponseModel implements Serializable {

    /**
     * identifier and cid are separate fields; nothing here ties one to the other, so either can be
     * set alone.
     */
    private String identifier;
    private String cid;
    private String title;
    private String type;
    private String contentUrl;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

}
