package core2.maz.com.core2.data.model;

import java.io.Serializable;

/**
 * A print subscription sent to the order server.
 */
public class PrintSubscribeData implements Serializable {

    private boolean active;
    private String publisherid;
    private PrintSubDataModel subscriberdata;

    public PrintSubscribeData(boolean active, String publisherid, PrintSubDataModel subscriberdata) {
        this.active = active;
        this.publisherid = publisherid;
        this.subscriberdata = subscriberdata;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getPublisherid() {
        return publisherid;
    }

    public void setPublisherid(String publisherid) {
        this.publisherid = publisherid;
    }

    public PrintSubDataModel getSubscriberdata() {
        return subscriberdata;
    }

    public void setSubscriberdata(PrintSubDataModel subscriberdata) {
        this.subscriberdata = subscriberdata;
    }

}
