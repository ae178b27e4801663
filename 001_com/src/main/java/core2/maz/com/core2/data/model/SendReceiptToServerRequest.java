/*
 * Serializable request carrying an app-store receipt id, the customer id and the product id to the
 * server, each set separately through its setter.
 */
package core2.maz.com.core2.data.model;

import java.io.Serializable;

/**
 * An app-store receipt sent to the server.
 */
public class SendReceiptToServerRequest implements Serializable {

    private String receipt_id;
    private String customer_id;
    private String product_id;

    public String getReceipt_id() {
        return receipt_id;
    }

    public void setReceipt_id(String receipt_id) {
        this.receipt_id = receipt_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

}
