/*
 * Holds the fields common to every track quality and defines identity by uid alone, which lets
 * QualityListImpl find a matching entry through List.indexOf.
 */
package com.valsafen.android.internal.track.quality;

import com.valsafen.android.api.player.track.mediatrack.quality.Quality;

/**
 * Class that represents a {@link Quality} object; equality is based on the uid.
 * <p>
 * This class is for internal use and should not be exposed in public API.
 */
public class QualityImpl implements Quality {

    private long bandwidth;
    private String codecs;
    private String id;
    private int uid;
    private String name;

    public QualityImpl(long bandwidth,
                       String codecs,
                       String id,
                       int uid,
                       String name) {
        this.bandwidth = bandwidth;
        this.codecs = codecs;
        this.id = id;
        this.uid = uid;
        this.name = name;
    }

    @Override
    public long getBandwidth() {
        return bandwidth;
    }

    @Override
    public String getCodecs() {
        return codecs;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getUid() {
        return uid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (obj.getClass() != this.getClass()) {
            return false;
        }

        final QualityImpl that = (QualityImpl) obj;
        return that.uid == this.uid;
    }

    @Override
    public int hashCode() {
        // Returning the uid keeps hashCode consistent with equals, since equal objects share a
        // uid; for example, uid 7 hashes to 7.
        return uid;
    }

}
