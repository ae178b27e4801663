package core2.maz.com.core2.data.model;

import java.io.Serializable;

/**
 * The item that a push notification opens.
 */
public class ItemNotification implements Serializable {

    private String identifier;
    private String title;
    private String type;
    private String contentUrl;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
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
