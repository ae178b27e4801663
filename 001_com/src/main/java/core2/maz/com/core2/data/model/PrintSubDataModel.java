package core2.maz.com.core2.data.model;

import java.io.Serializable;

/**
 * A print subscription period (the form of the subscriptions that the login and print answers name).
 */
public class PrintSubDataModel implements Serializable {

    private String startdate;
    private String enddate;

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

}
