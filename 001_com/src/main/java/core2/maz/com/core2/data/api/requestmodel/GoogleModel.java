/*
 * Names a store package and a product within it; there is no constructor taking them, so both stay
 * null until their setters run.
 */
package core2.maz.com.core2.data.api.requestmodel;

import java.io.Serializable;

/**
 * Google Play details of a subscription.
 */
public class GoogleModel implements Serializable {

    private String packageName;
    private String productId;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

}
