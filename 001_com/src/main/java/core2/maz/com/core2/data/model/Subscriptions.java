/*
 * Serializable subscription offer: its in-app purchase model and a flag marking the default offer.
 */
package core2.maz.com.core2.data.model;

import core2.maz.com.core2.data.api.responsemodel.IAPModel;
import java.io.Serializable;

/**
 * A subscription offered by the feed.
 */
public class Subscriptions implements Serializable {

    private IAPModel iap;
    /**
     * This flag is false unless setDefault(true) is called.
     */
    private boolean isDefault;

    public IAPModel getIap() {
        return iap;
    }

    public void setIap(IAPModel iap) {
        this.iap = iap;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

}
