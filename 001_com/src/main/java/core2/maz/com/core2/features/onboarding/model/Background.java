/*
 * Background of an onboarding screen: an optional gradient and an image URL, readable only through
 * getters.
 */
package core2.maz.com.core2.features.onboarding.model;

public class Background {

    private Gradient gradient;
    private String imageUrl;

    public Gradient getGradient() {
        return gradient;
    }
    public String getImageUrl() {
        return imageUrl;
    }
}
