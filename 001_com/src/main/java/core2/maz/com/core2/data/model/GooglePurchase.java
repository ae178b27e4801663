/*
 * Parses a Play purchase JSON string once, in the constructor, into five fields that have no
 * setters, so they never change afterwards.
 */
package core2.maz.com.core2.data.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Google Play purchase, read from the purchase's original JSON.
 */
public class GooglePurchase {

    private String orderId;
    private String packageName;
    private String sku;
    private long purchaseTime;
    private String token;

    /**
     * Throws JSONException when originalJson is not a JSON object; missing keys do not fail, since
     * optString gives an empty string and optLong gives 0.
     */
    public GooglePurchase(String originalJson, String signature) throws JSONException {
        JSONObject json = new JSONObject(originalJson);
        orderId = json.optString("orderId");
        packageName = json.optString("packageName");
        sku = json.optString("productId");
        purchaseTime = json.optLong("purchaseTime");
        // Prefers the key token and falls back to purchaseToken: with {"purchaseToken":"t"} the
        // result is "t", and with neither key it is empty.
        token = json.optString("token", json.optString("purchaseToken"));
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getToken() {
        return token;
    }
}
