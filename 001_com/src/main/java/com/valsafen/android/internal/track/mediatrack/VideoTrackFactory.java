/*
 * Turns a track event's JSON into a VideoTrackImpl. If the given list already mirrors the JS
 * reference, the stored object is reused; otherwise a new track is parsed from the nested "track"
 * object with its video qualities.
 */
package com.valsafen.android.internal.track.mediatrack;

import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.track.AbstractTrackList;
import com.valsafen.android.internal.track.quality.VideoQualityFactory;
import com.valsafen.android.internal.track.quality.list.VideoQualityListFactory;
import com.valsafen.android.internal.util.CueJsUtils;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

public class VideoTrackFactory {

    public static VideoTrackImpl createVideoTrack(JavaScriptBridge javaScriptBridge, BaseJsEventDispatcher playerEventDispatcher, AbstractTrackList<MediaTrackImpl<VideoQuality>> trackList, JsonObjectWrapper jsonObject) {
        // Track fields come from the nested "track" object; the reference is taken from the outer
        // JSON.
        JsonObjectWrapper json = new JsonObjectWrapper(jsonObject.getJSONObject("track"));
        String jsObjectRef = CueJsUtils.extractJsTrackObjectRef(jsonObject);
        // Any object mirrored under this reference must be a VideoTrackImpl, otherwise the cast
        // throws ClassCastException.
        VideoTrackImpl mirroredObject = (VideoTrackImpl) trackList.getPreviouslyMirroredObject(jsObjectRef);
        if (mirroredObject != null) {
            // The reused object keeps its current state; nothing from this JSON is applied to it.
            return mirroredObject;
        } else {
            // Missing "enabled" means true and a missing label means an empty string.
            // targetQuality is read both as an object and as an array, and whichever form is
            // absent arrives as null.
            return new VideoTrackImpl(javaScriptBridge, jsObjectRef, playerEventDispatcher,
                    json.getInternalJSONObject().optBoolean("enabled", true),
                    json.getString("kind"),
                    json.getString("id"),
                    json.getInt("uid"),
                    json.getInternalJSONObject().optString("label"),
                    json.getString("language"),
                    VideoQualityFactory.createOptionalQuality(json.getInternalJSONObject().optJSONObject("activeQuality")),
                    VideoQualityListFactory.createQualityList(json.getJSONArray("qualities")),
                    VideoQualityFactory.createOptionalQualities(json.getInternalJSONObject().optJSONObject("targetQuality"), json.getInternalJSONObject().optJSONArray("targetQuality")));
        }
    }

}
