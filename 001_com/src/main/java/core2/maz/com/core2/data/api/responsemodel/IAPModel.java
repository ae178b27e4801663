/*
 * The price is kept as a string exactly as supplied, so any currency sign or formatting is the
 * caller's; nothing here converts it to a number.
 */
package core2.maz.com.core2.data.api.responsemodel;

import java.io.Serializable;

/**
 * An in-app purchase: its store identifier and price.
 */
public class IAPModel implements Serializable {

    private String identifier;
    private String price;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

}
