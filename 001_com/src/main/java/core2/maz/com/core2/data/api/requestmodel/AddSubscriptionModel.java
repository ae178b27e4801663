/*
 * Carries a store subscription's provider, type and identifier plus extra provider data. Any field
 * can be set and read without checks, so each may be null.
 */
package core2.maz.com.core2.data.api.requestmodel;

import java.io.Serializable;

/**
 * A store subscription added to the user.
 */
public class AddSubscriptionModel implements Serializable {

    private String provider;
    private String type;
    private String subscriptionId;
    /**
     * Java serialization of this object throws unless this value is null or of a Serializable
     * class.
     */
    private AdditionalProviderData additionalProviderData;

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public AdditionalProviderData getAdditionalProviderData() {
        return additionalProviderData;
    }

    public void setAdditionalProviderData(AdditionalProviderData additionalProviderData) {
        this.additionalProviderData = additionalProviderData;
    }

    @Override
    public String toString() {
        // Leaves out additionalProviderData, and a null field prints inside its quotes, e.g.
        // type='null'.
        return "AddSubscriptionModel{" +
                "provider='" + provider + '\'' +
                ", type='" + type + '\'' +
                ", subscriptionId='" + subscriptionId + '\'' +
                '}';
    }

}
