/*
 * Adds an active flag to print subscriber credentials for an order request.
 */
package core2.maz.com.core2.data.model;

/**
 * A print subscription sent to the order server.
 */
public class PrintSubscribeData extends PrintSubCredentialModel {

    private boolean active;

    /**
     * The inherited fields are private, so they are set through the parent's setters after its
     * implicit no-argument constructor runs.
     */
    public PrintSubscribeData(boolean active, String publisherid, PrintSubDataModel subscriberdata) {
        this.active = active;
        setPublisherid(publisherid);
        setSubscriberdata(subscriberdata);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

}
