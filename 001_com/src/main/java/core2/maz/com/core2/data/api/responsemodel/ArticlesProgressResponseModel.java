/*
 * Holds the progress map as received; it is null until set, and getProgress hands out that same
 * map, not a copy.
 */
package core2.maz.com.core2.data.api.responsemodel;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The user's progress per item, by identifier.
 */
public class ArticlesProgressResponseModel implements Serializable {

    private HashMap<String, ArticleProgressItem> progress;

    public HashMap<String, ArticleProgressItem> getProgress() {
        return progress;
    }

    public void setProgress(HashMap<String, ArticleProgressItem> progress) {
        this.progress = progress;
    }

}
