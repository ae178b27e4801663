/*
 * Bundles the URL of an analytics hit with the API key sent beside it; both come from the
 * constructor, and either can be replaced later through its setter.
 */
package core2.maz.com.core2.data.api.requestmodel;

import java.io.Serializable;

/**
 * An analytics hit forwarded to the server.
 */
public class AnalyticsRequestModel implements Serializable {

    private String url;
    private String apiKey;

    public AnalyticsRequestModel(String url, String apiKey) {
        this.url = url;
        this.apiKey = apiKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

}
