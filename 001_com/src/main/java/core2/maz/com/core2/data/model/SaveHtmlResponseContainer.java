/*
 * Serializable container of an article saved for offline reading, holding its HTML and the lists
 * of image and resource URLs it loads.
 */
package core2.maz.com.core2.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An article saved for offline reading: its HTML and the images and resources it loads.
 */
public class SaveHtmlResponseContainer implements Serializable {

    private String html;
    /**
     * Both lists are null until set, and the getters return the stored lists themselves, not
     * copies.
     */
    private ArrayList<String> images;
    private ArrayList<String> resources;

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public ArrayList<String> getResources() {
        return resources;
    }

    public void setResources(ArrayList<String> resources) {
        this.resources = resources;
    }

}
