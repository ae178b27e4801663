/*
 * Describes one image: its own URL, alternative text and box size, and a sizes map with the URLs
 * of further renditions; each field is null until set, and none is checked.
 */
package core2.maz.com.core2.data.api.responsemodel;

import java.io.Serializable;
import java.util.HashMap;

/**
 * An image of the feed: its URL, alternative text, size and the URLs of its other widths (sizes).
 */
public class ArticleCoverModelResponse implements Serializable {

    private String url;
    private String imageAltTag;
    /**
     * Integer, not int: a missing dimension reads as null rather than 0, so unboxing it without a
     * check throws NullPointerException.
     */
    private Integer height;
    private Integer width;
    /**
     * Stored and returned without copying, so edits made through getSizes change this object.
     */
    private HashMap<String, String> sizes;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageAltTag() {
        return imageAltTag;
    }

    public void setImageAltTag(String imageAltTag) {
        this.imageAltTag = imageAltTag;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public HashMap<String, String> getSizes() {
        return sizes;
    }

    public void setSizes(HashMap<String, String> sizes) {
        this.sizes = sizes;
    }

}
