/*
 * Adds an all-access flag, false by default, to the subscription start and end dates.
 */
package core2.maz.com.core2.data.model;

/**
 * A subscriber's subscription period.
 */
public class SubscriberDataModel extends PrintSubDataModel {

    private boolean isAllAccessActive;

    public boolean isAllAccessActive() {
        return isAllAccessActive;
    }

    public void setAllAccessActive(boolean isAllAccessActive) {
        this.isAllAccessActive = isAllAccessActive;
    }

}
