/*
 * Sends progress entries keyed by item identifier, together with the platform and auth code that
 * go with them; all three come from the constructor, and each can be replaced by its setter.
 */
package core2.maz.com.core2.data.api.requestmodel;

import core2.maz.com.core2.data.api.responsemodel.ArticleProgressItem;
import java.io.Serializable;
import java.util.HashMap;

/**
 * The user's progress on items, by identifier, sent to the server.
 */
public class ArticleProgressRequestModel implements Serializable {

    private String platform;
    private String authCode;
    /**
     * The map passed in is stored, not copied, so later changes to the caller's map show up here;
     * a null map stays null.
     */
    private HashMap<String, ArticleProgressItem> progress;

    public ArticleProgressRequestModel(String platform, String authCode, HashMap<String, ArticleProgressItem> progress) {
        this.platform = platform;
        this.authCode = authCode;
        this.progress = progress;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public HashMap<String, ArticleProgressItem> getProgress() {
        return progress;
    }

    /**
     * Replaces the whole map; earlier entries are not merged in.
     */
    public void setProgress(HashMap<String, ArticleProgressItem> progress) {
        this.progress = progress;
    }

}
