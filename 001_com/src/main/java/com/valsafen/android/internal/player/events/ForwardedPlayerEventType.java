/*
 * The event types carried in ForwardedPlayerEvent's type field. With Gson, each constant is
 * written as the lowercase name in its @SerializedName rather than its Java name, so VOLUME_CHANGE
 * becomes "volumechange".
 */
package com.valsafen.android.internal.player.events;

import com.google.gson.annotations.SerializedName;

public enum ForwardedPlayerEventType {
  // HTML5 video events
  @SerializedName("error")
  ERROR,
  @SerializedName("ended")
  ENDED,
  @SerializedName("play")
  PLAY,
  @SerializedName("pause")
  PAUSE,
  @SerializedName("seeking")
  SEEKING,
  @SerializedName("seeked")
  SEEKED,
  // non-native
  @SerializedName("metricschange")
  METRICS_CHANGE,
  @SerializedName("durationchange")
  DURATION_CHANGE,
  // HTML5 playback events
  @SerializedName("waiting")
  WAITING,
  @SerializedName("playing")
  PLAYING,
  @SerializedName("volumechange")
  VOLUME_CHANGE,
  @SerializedName("ratechange")
  RATECHANGE,
  @SerializedName("readystatechange")
  READYSTATE_CHANGE,
  // DRM errors
  @SerializedName("nokey")
  NO_KEY,
  @SerializedName("keyexpired")
  KEY_EXPIRED,
  @SerializedName("sessionnotopened")
  SESSION_NOT_OPENED,
  @SerializedName("insufficientoutputprotection")
  INSUFFICIENT_OUTPUT_PROTECTION,
  @SerializedName("insufficientsecurity")
  INSUFFICIENT_SECURITY,
  @SerializedName("frametoolarge")
  FRAME_TOO_LARGE,
  @SerializedName("loststate")
  LOST_STATE,
  @SerializedName("resourcebusy")
  RESOURCE_BUSY,
  /**
   * Java allows the comma after the last constant, so new constants can be appended below without
   * editing this line.
   */
  @SerializedName("unsupportedoperation")
  UNSUPPORTED_OPERATION,
}
