/*
 * Bridges player callbacks to a JSON callback sender. The constructor builds a player listener and
 * a video metrics listener that call back into the public on... methods. Each of those methods
 * wraps an event type and string arguments in a ForwardedPlayerEvent, serializes it, and hands it
 * to the sender along with the fixed callback id. start registers both listeners with the player,
 * and stop removes the same instances.
 */
package com.valsafen.android.internal.player.events;

import com.google.gson.Gson;
import com.valsafen.android.internal.callback.JsCallbackSender;
import com.valsafen.android.internal.playback.TheoExoPlayer;
import com.valsafen.android.internal.playback.VideoPlaybackStats;
import com.valsafen.android.internal.util.gson.GsonProvider;

public class EventForwarder {

  private TheoExoPlayer player;
  private JsCallbackSender callbackHandler;
  private int callbackId;

  private PlayerEventListener playerListener;
  private VideoMetricsListener rendererListener;

  public EventForwarder(TheoExoPlayer player, JsCallbackSender callbackHandler, int callbackId) {
    this.player = player;
    this.callbackHandler = callbackHandler;
    this.callbackId = callbackId;
    this.rendererListener = new VideoMetricsListener(this);
    this.playerListener = new PlayerEventListener(this, player);
  }

  /***
   * Serializes an event to JSON and passes it to the callback handler
   * @param event The event object to send
   */
  private void dispatch(ForwardedPlayerEvent event) {
    // The type goes out under its @SerializedName value from ForwardedPlayerEventType, not under the Java
    // constant name.
    String data = GsonProvider.toJson(event);
    callbackHandler.handle(callbackId, data);
  }

  // Listener functions
  public void onDRMError(ForwardedPlayerEventType event, TrackType type) {
    // TrackType's toString is the constant name, so AUDIO goes out as "audio" through this
    // lowercase step rather than through its SerializedName.
    dispatch(new ForwardedPlayerEvent(event, type.toString().toLowerCase(java.util.Locale.ROOT)));
  }

  public void onDurationChange(long duration) {
    // The value is passed through in the microseconds PlayerEventListener reads from the timeline,
    // as a decimal string; for example, five seconds is sent as "5000000".
    dispatch(new ForwardedPlayerEvent(ForwardedPlayerEventType.DURATION_CHANGE, Long.toString(duration)));
  }

  public void onEnded() {
    dispatch(new ForwardedPlayerEvent(ForwardedPlayerEventType.ENDED));
  }

  public void onError(String message) {
    dispatch(new ForwardedPlayerEvent(ForwardedPlayerEventType.ERROR, message));
  }

  public void onMetricsChange(int totalMetricsDropped) {
    VideoPlaybackStats stats = new VideoPlaybackStats(totalMetricsDropped);

    Gson gson = new Gson();
    // The stats are serialized separately, so the argument is a JSON string nested inside the
    // event JSON and arrives escaped.
    String jsonString = gson.toJson(stats);
    dispatch(new ForwardedPlayerEvent(ForwardedPlayerEventType.METRICS_CHANGE, jsonString));
  }

  public void onPause() {
    dispatch(new ForwardedPlayerEvent(ForwardedPlayerEventType.PAUSE));
  }

  public void onPlay() {
    dispatch(new ForwardedPlayerEvent(ForwardedPlayerEventType.PLAY));
  }

  public void onPlaying() {
    dispatch(new ForwardedPlayerEvent(ForwardedPlayerEventType.PLAYING));
  }

  public void onSeeked() {
    dispatch(new ForwardedPlayerEvent(ForwardedPlayerEventType.SEEKED));
  }

  public void onWaiting() {
    dispatch(new ForwardedPlayerEvent(ForwardedPlayerEventType.WAITING));
  }

  /**
   * Both listeners are created once in the constructor, so start and stop add and remove the same
   * instances and can be paired repeatedly.
   */
  public void start() {
    // Register the listeners with the player
    player.addListener(playerListener);
    player.addVideoDebugListener(rendererListener);
  }

  public void stop() {
    player.removeListener(playerListener);
    player.removeVideoDebugListener(rendererListener);
  }

}
