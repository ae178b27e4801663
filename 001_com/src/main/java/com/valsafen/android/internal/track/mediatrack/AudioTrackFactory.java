/*
 * Turns a track event's JSON into an AudioTrackImpl. It reads the JS reference from the outer
 * object and returns the list's already-mirrored object for that reference when there is one.
 * Otherwise it builds a new track from the nested "track" object, including its active, available
 * and target qualities.
 */
package com.valsafen.android.internal.track.mediatrack;

import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.track.AbstractTrackList;
import com.valsafen.android.internal.track.quality.AudioQualityFactory;
import com.valsafen.android.internal.track.quality.list.AudioQualityListFactory;
import com.valsafen.android.internal.util.CueJsUtils;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

public class AudioTrackFactory {

    public static AudioTrackImpl createAudioTrack(JavaScriptBridge javaScriptBridge, BaseJsEventDispatcher playerEventDispatcher, AbstractTrackList<MediaTrackImpl<AudioQuality>> currentlyUnchangedAudioTracks, JsonObjectWrapper jsonObject) {
        // The track properties sit under "track", while the reference is read from the outer
        // object on the next line.
        JsonObjectWrapper json = new JsonObjectWrapper(jsonObject.getJSONObject("track"));
        String jsObjectRef = CueJsUtils.extractJsTrackObjectRef(jsonObject);
        // Mirrored entries in this list must be AudioTrackImpl instances, or the cast throws
        // ClassCastException.
        AudioTrackImpl mirroredObject = (AudioTrackImpl) currentlyUnchangedAudioTracks.getPreviouslyMirroredObject(jsObjectRef);
        if (mirroredObject != null) {
            // The existing object is returned as it is; no field is refreshed from this JSON.
            return mirroredObject;
        } else {
            // enabled defaults to true and label to an empty string when absent. activeQuality is
            // optional, and targetQuality may be either an object or an array, so both lookups are
            // passed and the one of the wrong type comes back null.
            return new AudioTrackImpl(javaScriptBridge, jsObjectRef, playerEventDispatcher,
                    json.getInternalJSONObject().optBoolean("enabled", true),
                    json.getString("kind"),
                    json.getString("id"),
                    json.getInt("uid"),
                    json.getInternalJSONObject().optString("label"),
                    json.getString("language"),
                    AudioQualityFactory.createOptionalQuality(json.getInternalJSONObject().optJSONObject("activeQuality")),
                    AudioQualityListFactory.createQualityList(json.getJSONArray("qualities")),
                    AudioQualityFactory.createOptionalQualities(json.getInternalJSONObject().optJSONObject("targetQuality"), json.getInternalJSONObject().optJSONArray("targetQuality")));
        }
    }
}
