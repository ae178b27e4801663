/*
 * Audio or video track label for DRM errors, serialized by Gson as lowercase names.
 */
package com.valsafen.android.internal.player.events;

import com.google.gson.annotations.SerializedName;

public enum TrackType {
    @SerializedName("audio")
    AUDIO,
    @SerializedName("video")
    VIDEO,
}
