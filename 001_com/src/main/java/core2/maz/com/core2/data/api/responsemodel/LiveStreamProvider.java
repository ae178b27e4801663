package core2.maz.com.core2.data.api.responsemodel;

import java.io.Serializable;

/**
 * The provider of a live channel (type, e.g. "jw_player"): where its state is polled, and how often (seconds)
 * while live and while idle.
 */
public class LiveStreamProvider implements Serializable {

    private String type;
    private String url;
    private Integer activeRefreshTime;
    private Integer idleRefreshTime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getActiveRefreshTime() {
        return activeRefreshTime;
    }

    public void setActiveRefreshTime(Integer activeRefreshTime) {
        this.activeRefreshTime = activeRefreshTime;
    }

    public Integer getIdleRefreshTime() {
        return idleRefreshTime;
    }

    public void setIdleRefreshTime(Integer idleRefreshTime) {
        this.idleRefreshTime = idleRefreshTime;
    }

}
