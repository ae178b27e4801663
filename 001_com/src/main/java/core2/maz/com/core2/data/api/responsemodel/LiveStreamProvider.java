package core2.maz.com.core2.data.api.responsemodel;

import java.io.Serializable;

/**
 * Where a live channel's state is polled, and how often (seconds) while live and while idle.
 */
public class LiveStreamProvider implements Serializable {

    private String url;
    private Integer activeRefreshTime;
    private Integer idleRefreshTime;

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
