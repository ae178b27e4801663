/*
 * Holds the list of qualities for a target-quality change and exposes the list's first entry as
 * the single quality of the inherited base. Subclass factories call parseQualities to turn the
 * JSON "qualities" array into the quality objects the media track already knows, matched by uid.
 */
package com.valsafen.android.internal.event.track.quality;

import androidx.annotation.NonNull;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.mediatrack.AbstractTargetQualityChangedEvent;
import com.valsafen.android.api.player.track.mediatrack.quality.Quality;
import com.valsafen.android.api.player.track.mediatrack.quality.QualityList;
import com.valsafen.android.internal.event.track.quality.audio.QualityChangedEventBase;
import com.valsafen.android.internal.track.mediatrack.MediaTrackImpl;
import com.valsafen.android.internal.util.json.JsonArrayWrapper;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * A base class for the
 * AbstractTargetQualityChangedEvent implementations.
 * Implements the getQualities method and is housing the "parseQualities" static method,
 * which is reused by its subclasses within their own static FACTORY eventFactory.
 */
public class QualitiesChangedEvent<Q extends Quality>
        extends QualityChangedEventBase<Q, AbstractTargetQualityChangedEvent<Q>>
        implements AbstractTargetQualityChangedEvent<Q> {
    /**
     * Kept beside the inherited single quality; getQualities returns this same list object.
     */
    @NonNull
    protected QualityList<Q> qualities;

    protected QualitiesChangedEvent(@NonNull EventType<AbstractTargetQualityChangedEvent<Q>> type, @NonNull Date timeStamp, @NonNull QualityList<Q> qualities) {
        // An empty list leaves the base quality null; for a list of three qualities, the base
        // quality is the one at index 0.
        super(type, timeStamp, qualities.length() > 0 ? qualities.getItem(0) : null);
        this.qualities = qualities;
    }

    protected static <Q extends Quality> List<Q> parseQualities(@NonNull JSONObject jsonObject,
                                                                @NonNull MediaTrackImpl<Q> mediaTrack) {
        JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(jsonObject);
        List<Q> qualities = new ArrayList<>();
        JsonArrayWrapper qualitiesArray = new JsonArrayWrapper(jsonObjectWrapper.getJSONArray("qualities"));
        for (int i = 0; i < qualitiesArray.length(); i++) {
            try {
                // An entry that is not an object or has no integer uid throws JSONException and is
                // skipped, so the result can be shorter than the array.
                JSONObject qJSON = qualitiesArray.getJSONObject(i);
                // Each entry is looked up on the track by uid rather than built from the JSON.
                Q q = mediaTrack.getMatchingQuality(qJSON.getInt("uid"));
                qualities.add(q);
            } catch (JSONException e) {
                // skip this one
            }
        }
        return qualities;
    }

    @Override
    public QualityList<Q> getQualities() {
        return this.qualities;
    }


}
