/*
 * An immutable snapshot of the item now playing, which the service hands to the player view
 * through setAudioModel. Each field is set once in the constructor and only read after that.
 */
package core2.maz.com.core2.features.audioplayer.model;

/**
 * The item the audio player plays now, as the player views show it: title, artwork and date.
 */
public class CurrentAudio {

    private final String identifier;
    private final String title;
    private final String image;
    private final String imageAltTag;
    private final String dateLabel;

    /**
     * Values are stored as given, nulls included. PlayerFragment loads the artwork only when image
     * is non-empty.
     */
    public CurrentAudio(String identifier, String title, String image, String imageAltTag, String dateLabel) {
        this.identifier = identifier;
        this.title = title;
        this.image = image;
        this.imageAltTag = imageAltTag;
        this.dateLabel = dateLabel;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getImageAltTag() {
        return imageAltTag;
    }

    public String getDateLabel() {
        return dateLabel;
    }
}
