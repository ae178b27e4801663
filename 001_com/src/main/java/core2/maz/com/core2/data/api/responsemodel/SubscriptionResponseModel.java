/*
 * A single active flag; as a primitive boolean it reads false until setActive(true) is called.
 */
package core2.maz.com.core2.data.api.responsemodel;

import java.io.Serializable;

/**
 * A subscription of the user.
 */
public class SubscriptionResponseModel implements Serializable {

    private boolean isActive;

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

}
