package core2.maz.com.core2.data.model;

import java.io.Serializable;

/**
 * A subscriber's subscription period.
 */
public class SubscriberDataModel implements Serializable {

    private String startdate;
    private String enddate;
    private boolean isAllAccessActive;

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public boolean isAllAccessActive() {
        return isAllAccessActive;
    }

    public void setAllAccessActive(boolean isAllAccessActive) {
        this.isAllAccessActive = isAllAccessActive;
    }

}
