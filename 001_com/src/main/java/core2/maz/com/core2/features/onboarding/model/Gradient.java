/*
 * Package-private holder for a gradient's top and bottom color strings and an image URL; with no
 * setters, fields stay null unless filled reflectively, as Gson does.
 */
package core2.maz.com.core2.features.onboarding.model;

class Gradient {
    private String bottomColor;
    private String imageUrl;
    private String topColor;

    public String getBottomColor() {
        return bottomColor;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTopColor() {
        return topColor;
    }
}
