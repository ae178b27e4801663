/*
 * A titled list of Chapter objects; the list is stored and returned as given, so the chapters keep
 * the order they were supplied in, and the list may be null.
 */
package core2.maz.com.core2.data.api.responsemodel;

import java.io.Serializable;
import java.util.List;

/**
 * An audio book or podcast: its chapters.
 */
public class Book implements Serializable {

    private String title;
    private List<Chapter> chapters;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

}
