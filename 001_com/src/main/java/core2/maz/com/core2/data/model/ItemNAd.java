package core2.maz.com.core2.data.model;

import java.io.Serializable;

/**
 * A row of a feed list: an item (Menu) or an ad slot (DfpAd).
 */
public class ItemNAd implements Serializable {

    private String epgStartTime;
    private String epgEndTime;
    private String duration;

    public String getEpgStartTime() {
        return epgStartTime;
    }

    public void setEpgStartTime(String epgStartTime) {
        this.epgStartTime = epgStartTime;
    }

    public String getEpgEndTime() {
        return epgEndTime;
    }

    public void setEpgEndTime(String epgEndTime) {
        this.epgEndTime = epgEndTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /** Whether this row is an ad slot rather than an item. */
    public boolean isDfpAd() {
        return false;
    }

}
