/*
 * Serializable print subscriber credentials: a publisher id string and a PrintSubDataModel with
 * the subscription's start and end dates.
 */
package core2.maz.com.core2.data.model;

import java.io.Serializable;

/**
 * A print subscriber's credentials.
 */
public class PrintSubCredentialModel implements Serializable {

    private String publisherid;
    /**
     * PrintSubscribeData fills this and publisherid through the setters, since both fields are
     * private.
     */
    private PrintSubDataModel subscriberdata;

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
