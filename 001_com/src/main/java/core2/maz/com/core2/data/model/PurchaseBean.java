/*
 * Serializable record of one purchase: whether it is in-app, its SKU code, purchase and expiry
 * times as longs, an active flag and a provider string.
 */
package core2.maz.com.core2.data.model;

import java.io.Serializable;

/**
 * A purchase record of the user.
 */
public class PurchaseBean implements Serializable {

    private boolean iap;
    private String skuCode;
    /**
     * purchaseDateTime and expiracyDateTime are 0 until set; the unit is chosen by whoever fills
     * them.
     */
    private long purchaseDateTime;
    private long expiracyDateTime;
    /**
     * active is stored as given and not derived from the expiry time here, so the two can
     * disagree.
     */
    private boolean active;
    private String provider;

    public boolean isIap() {
        return iap;
    }

    public void setIap(boolean iap) {
        this.iap = iap;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public long getPurchaseDateTime() {
        return purchaseDateTime;
    }

    public void setPurchaseDateTime(long purchaseDateTime) {
        this.purchaseDateTime = purchaseDateTime;
    }

    public long getExpiracyDateTime() {
        return expiracyDateTime;
    }

    public void setExpiracyDateTime(long expiracyDateTime) {
        this.expiracyDateTime = expiracyDateTime;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

}
