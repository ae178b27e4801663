package com.valsafen.android.api.source.metadata;

import com.google.android.gms.cast.MediaMetadata;

/**
 * The kind of media metadata sent to a cast receiver, by its name in the source's metadata.
 */
public enum ChromecastMetadataType {

    GENERIC("generic", MediaMetadata.MEDIA_TYPE_GENERIC),
    MOVIE("movie", MediaMetadata.MEDIA_TYPE_MOVIE),
    TV_SHOW("tv-show", MediaMetadata.MEDIA_TYPE_TV_SHOW),
    MUSIC_TRACK("audio", MediaMetadata.MEDIA_TYPE_MUSIC_TRACK),
    PHOTO("photo", MediaMetadata.MEDIA_TYPE_PHOTO);

    private final String name;
    private final int nativeType;

    ChromecastMetadataType(String name, int nativeType) {
        this.name = name;
        this.nativeType = nativeType;
    }

    /**
     * The cast framework's MediaMetadata media type.
     */
    public int getNativeType() {
        return nativeType;
    }

    /**
     * Returns the type with the given name, or null for a missing or unknown one.
     */
    public static ChromecastMetadataType fromName(String name) {
        for (ChromecastMetadataType value : values()) {
            if (value.name.equalsIgnoreCase(name)) {
                return value;
            }
        }
        return null;
    }
}
