package com.valsafen.android.api.player.track.mediatrack;

import com.valsafen.android.api.player.track.Track;
import com.valsafen.android.api.player.track.mediatrack.quality.Quality;
import com.valsafen.android.api.player.track.mediatrack.quality.QualityList;

import java.util.List;

/**
 * An audio or video track with its qualities. The target qualities restrict which qualities the
 * player may choose.
 */
public interface MediaTrack<Q extends Quality> extends Track {

    Q getActiveQuality();

    QualityList<Q> getQualities();

    QualityList<Q> getTargetQualities();

    Q getTargetQuality();

    boolean isEnabled();

    void setEnabled(boolean enabled);

    void setTargetQualities(QualityList<Q> targetQualities);

    /**
     * @deprecated use {@link #setTargetQualities(QualityList)}.
     */
    @Deprecated
    void setTargetQualities(List<Q> targetQualities);

    void setTargetQuality(Q targetQuality);

}
