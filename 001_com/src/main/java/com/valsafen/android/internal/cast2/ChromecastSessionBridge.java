/*
 * Connects one Google Cast session to a JavaScript player layer. JavaScript calls the annotated
 * methods: initialize, loadMedia, sendMessage, volume and mute, message forwarding, and unload.
 * Most of these post their work to the main thread and act on the CastSession or its
 * RemoteMediaClient. Outcomes go back as scripts on the "chromecastSessionUpwardBridge" object
 * through executeScript, which drops every script unless initialize() has run and unload() has not
 * since. listenersAttached tracks listener registration, so the constructor, onResume, onPause and
 * unload can attach or detach in any order without registering twice.
 */
package com.valsafen.android.internal.cast2;

import android.net.Uri;
import android.util.Log;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.images.WebImage;
import com.valsafen.android.api.cast.CastStrategy;
import com.valsafen.android.api.source.metadata.ChromecastMetadataType;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.ThreadUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChromecastSessionBridge {

    /**
     * Global JavaScript object that receives notifications; every outgoing notification script
     * starts with this name followed by a method call.
     */
    private static final String SESSION_BRIDGE = "chromecastSessionUpwardBridge";
    /**
     * Created only in initialize(), under the AUTO strategy, when the receiver already has a media
     * session; until then getMediaSession() returns null and onResume/onPause skip it.
     */
    private ChromecastMediaSessionBridge mediaSessionBridge = null;
    /**
     * Set from the JavaScript-calling thread by initialize() and unload(), and read by
     * executeScript to decide whether a script may be sent.
     */
    private boolean initialized = false;

    private final CastSession session;
    private final JavaScriptBridge javaScript;
    private final CastStrategy castStrategy;
    private final RemoteMediaClient remoteMediaClient;
    private final RemoteMediaCallback callback;
    private final CastListener castListener;
    /**
     * Read once from the device's friendly name at construction and not refreshed afterwards.
     */
    private String receiverName;
    /**
     * Only attachListeners and detachListeners change this, both on the main thread, so the pair
     * of registrations is added or removed together and at most once.
     */
    private boolean listenersAttached = false;

    /**
     * Must run on the main thread; it reads the device name and remote media client from the
     * session and registers listeners right away.
     */
    ChromecastSessionBridge(CastSession session, JavaScriptBridge javaScript, CastStrategy castStrategy) {
        ThreadUtils.assertMainThread();
        this.session = session;
        this.javaScript = javaScript;
        this.castStrategy = castStrategy;
        this.receiverName = session.getCastDevice().getFriendlyName();
        this.remoteMediaClient = session.getRemoteMediaClient();
        this.callback = new RemoteMediaCallback();
        this.castListener = new CastListener();
        attachListeners();
    }

    @org.xwalk.core.JavascriptInterface
    @android.webkit.JavascriptInterface
    public ChromecastMediaSessionBridge getMediaSession() {
        return mediaSessionBridge;
    }

    @org.xwalk.core.JavascriptInterface
    @android.webkit.JavascriptInterface
    public String getReceiverName() {
        return receiverName;
    }

    /**
     * Accepts either a JSON object with a required "src" and optional "width"/"height" (default
     * 0), or any other value, whose string form is used as the URI. For example,
     * {"src":"a.jpg","width":100} becomes WebImage(a.jpg, 100, 0), while the plain string "b.jpg"
     * becomes WebImage(b.jpg). An object without "src" throws JSONException.
     */
    protected static WebImage toWebImage(Object object) throws JSONException {
        if (object instanceof JSONObject) {
            JSONObject image = (JSONObject) object;
            String src = image.getString("src");
            int width = image.optInt("width", 0);
            int height = image.optInt("height", 0);
            return new WebImage(Uri.parse(src), width, height);
        } else {
            return new WebImage(Uri.parse(String.valueOf(object)));
        }
    }

    @org.xwalk.core.JavascriptInterface
    @android.webkit.JavascriptInterface
    public void initialize() {
        // Set before posting, so the join and state-change scripts queued by the runnable pass
        // executeScript's gate.
        initialized = true;
        ThreadUtils.runOrPostToMainThread(new Runnable() {
            @Override
            public void run() {
                if (castStrategy == CastStrategy.AUTO) {
                    // The null check makes joining happen once: a second initialize() while a
                    // bridge exists sends no second join.
                    if (remoteMediaClient.hasMediaSession() && mediaSessionBridge == null) {
                        mediaSessionBridge = new ChromecastMediaSessionBridge(remoteMediaClient, javaScript);
                        // Join is announced before the state change, so the JavaScript side has
                        // joined before it hears about the session state.
                        executeScript(ChromecastSessionBridge.this, "player.cast.chromecast.join()");
                        executeScript(ChromecastSessionBridge.this, SESSION_BRIDGE + ".notifyMediaSessionStateChange()");
                    }
                } else {
                    if (remoteMediaClient.hasMediaSession()) {
                        // Any strategy other than AUTO stops media already on the receiver instead
                        // of joining it.
                        remoteMediaClient.stop();
                    }
                }
            }
        });
    }

    @org.xwalk.core.JavascriptInterface
    @android.webkit.JavascriptInterface
    public void loadMedia(final String url, final String contentType, final double currentTimeInSeconds, final String customDataString, final String sourceDescriptionString) {
        final ChromecastSessionBridge thisRef = this;
        ThreadUtils.runOrPostToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Seconds become rounded milliseconds; for example, 12.3456 s gives 12345.6,
                    // which rounds to 12346 ms.
                    final long currentTimeInMillis = Math.round(currentTimeInSeconds * 1000d);
                    // A missing or malformed source description throws here and ends in the catch
                    // below, so nothing is loaded and no notification is sent.
                    final MediaMetadata mediaMetadata = buildMetadata(new JSONObject(sourceDescriptionString));
                    // Absent custom data becomes an empty JSON object rather than null.
                    final JSONObject customData = customDataString != null ? new JSONObject(customDataString) : new JSONObject();
                    final MediaInfo mediaInfo = new MediaInfo.Builder(url) //
                            .setContentType(contentType) //
                            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED) //
                            .setMetadata(mediaMetadata) //
                            .build();
                    final MediaLoadOptions options = new MediaLoadOptions.Builder() //
                            .setAutoplay(true) //
                            .setCustomData(customData) //
                            .setPlayPosition(currentTimeInMillis) //
                            .build();
                    // The load always autoplays from the given position; the stream type is always
                    // buffered.
                    PendingResult<RemoteMediaClient.MediaChannelResult> pendingResult = remoteMediaClient.load(mediaInfo, options);
                    pendingResult.setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
                        @Override
                        public void onResult(RemoteMediaClient.MediaChannelResult mediaChannelResult) {
                            if (mediaChannelResult.getStatus().isSuccess()) {
                                executeScript(thisRef, SESSION_BRIDGE + ".notifyLoadSuccess()");
                            } else {
                                String statusMessage = mediaChannelResult.getStatus().getStatusMessage();
                                if (statusMessage == null) {
                                    statusMessage = "Error while loading";
                                }
                                // JSONObject.quote turns the message into an escaped JavaScript
                                // string literal, so quotes or newlines in it cannot break the
                                // script.
                                executeScript(thisRef, SESSION_BRIDGE + ".notifyLoadFailed(" + JSONObject.quote(statusMessage) + ")");
                            }
                        }
                    });
                } catch (Exception e) {
                    // Every exception raised while building or starting the load is only logged;
                    // the JavaScript side gets neither success nor failure.
                    Log.d("Chromecast", "Load was called with a parameter that is not valid JSON: " + e.getMessage());
                }
            }
        });
    }

    /**
     * The metadata type comes from metadata.metadataType via ChromecastMetadataType.fromName. It
     * falls back to GENERIC when "metadata" or the name is absent, or the name is unknown. The
     * poster is added as an image before any "images" entries. The remaining keys are then copied.
     */
    private static MediaMetadata buildMetadata(JSONObject theoSourceDescription) throws JSONException {
        JSONObject theoMetadata = theoSourceDescription.optJSONObject("metadata");
        final int metadataType;
        if (theoMetadata == null) {
            metadataType = ChromecastMetadataType.GENERIC.getNativeType();
        } else {
            ChromecastMetadataType chromecastMetadataType = ChromecastMetadataType.fromName(theoMetadata.optString("metadataType", null));
            metadataType = (chromecastMetadataType != null ? chromecastMetadataType : ChromecastMetadataType.GENERIC).getNativeType();
        }
        MediaMetadata cMetadata = new MediaMetadata(metadataType);
        // optString yields an empty string for an absent key, so the isEmpty check is what skips a
        // missing poster.
        String poster = theoSourceDescription.optString("poster");
        if (poster != null && !poster.isEmpty()) {
            cMetadata.addImage(new WebImage(Uri.parse(poster)));
        }
        if (theoMetadata == null) {
            return cMetadata;
        }
        // Keys come in JSONObject iteration order, which decides the order of images after the
        // poster.
        Iterator<String> keys = theoMetadata.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object object = theoMetadata.get(key);
            switch (key) {
                case "metadataType":
                case "type":
                    // Not copied into the metadata
                    break;
                case "images":
                    // A non-array "images" value is ignored, and each array entry goes through
                    // toWebImage; one bad entry throws and aborts the whole load.
                    if (object instanceof JSONArray) {
                        JSONArray images = (JSONArray) object;
                        for (int i = 0; i < images.length(); i++) {
                            cMetadata.addImage(toWebImage(images.get(i)));
                        }
                    }
                    break;
                case "releaseDate":
                    // Stored as a parsed date, or as the raw string when it cannot be parsed.
                    Calendar releaseDate = DateParser.parseSimpleDateStringToCalendar(object.toString());
                    if (releaseDate != null) {
                        cMetadata.putDate(key, releaseDate);
                    } else {
                        cMetadata.putString(key, object.toString());
                    }
                    break;
                default:
                    // Other values are stored as their string form; for example, "title":"Movie"
                    // becomes "Movie", the number 3 becomes "3", and a nested object becomes its
                    // JSON text.
                    cMetadata.putString(key, object.toString());
                    break;
            }
        }
        return cMetadata;
    }

    @org.xwalk.core.JavascriptInterface
    @android.webkit.JavascriptInterface
    public void sendMessage(final String namespace, final String message, final int messageId) {
        final ChromecastSessionBridge thisRef = this;
        ThreadUtils.runOrPostToMainThread(new Runnable() {
            @Override
            public void run() {
                PendingResult<Status> result = session.sendMessage(namespace, message);
                result.setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        if (status.isSuccess()) {
                            executeScript(thisRef, SESSION_BRIDGE + ".notifyMessageSuccess(" + messageId + ")");
                        } else {
                            String statusMessage = status.getStatusMessage();
                            if (statusMessage == null) {
                                statusMessage = "Error while sending message";
                            }
                            // The id is inserted as a plain number and the message as a quoted
                            // literal, for example notifyMessageError(7, "...").
                            executeScript(thisRef, SESSION_BRIDGE + ".notifyMessageError(" + messageId + ", " + JSONObject.quote(statusMessage) + ")");
                        }
                    }
                });
            }
        });
    }

    @org.xwalk.core.JavascriptInterface
    @android.webkit.JavascriptInterface
    public void setMuted(final boolean muted) {
        ThreadUtils.runOrPostToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    session.setMute(muted);
                } catch (IOException ignored) {
                }
            }
        });
    }

    @org.xwalk.core.JavascriptInterface
    @android.webkit.JavascriptInterface
    public void setVolume(final double volume) {
        // The volume is passed to the session unchanged; failures are swallowed as in setMuted.
        ThreadUtils.runOrPostToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    session.setVolume(volume);
                } catch (IOException ignored) {
                }
            }
        });
    }

    @org.xwalk.core.JavascriptInterface
    @android.webkit.JavascriptInterface
    public void startForwardingMessages(final String namespace) {
        final ChromecastSessionBridge thisRef = this;
        ThreadUtils.runOrPostToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    session.setMessageReceivedCallbacks(namespace, new Cast.MessageReceivedCallback() {
                        @Override
                        public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
                            // Uses the namespace reported by the callback, which shadows the
                            // method parameter.
                            executeScript(thisRef, SESSION_BRIDGE + ".notifyMessage(" + JSONObject.quote(namespace) + ", " + JSONObject.quote(message) + ")");
                        }
                    });
                } catch (IOException ignored) {
                }
            }
        });
    }

    @org.xwalk.core.JavascriptInterface
    @android.webkit.JavascriptInterface
    public void stopForwardingMessages(final String namespace) {
        ThreadUtils.runOrPostToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    session.removeMessageReceivedCallbacks(namespace);
                } catch (IOException ignored) {
                }
            }
        });
    }

    @org.xwalk.core.JavascriptInterface
    @android.webkit.JavascriptInterface
    public void unload() {
        initialized = false;
        ThreadUtils.runOrPostToMainThread(new Runnable() {
            @Override
            public void run() {
                detachListeners();
            }
        });
    }

    /**
     * Main thread only; calling it again while attached does nothing.
     */
    private void attachListeners() {
        ThreadUtils.assertMainThread();
        if (!listenersAttached) {
            listenersAttached = true;
            session.addCastListener(castListener);
            remoteMediaClient.registerCallback(callback);
        }
    }

    /**
     * Main thread only; calling it while detached does nothing, so unload followed by onPause is
     * harmless.
     */
    private void detachListeners() {
        ThreadUtils.assertMainThread();
        if (listenersAttached) {
            listenersAttached = false;
            session.removeCastListener(castListener);
            remoteMediaClient.unregisterCallback(callback);
        }
    }

    /**
     * The media session bridge is resumed on the calling thread, while reattaching listeners is
     * posted to the main thread.
     */
    public void onResume() {
        if (mediaSessionBridge != null) {
            mediaSessionBridge.onResume();
        }
        ThreadUtils.runOrPostToMainThread(new Runnable() {
            @Override
            public void run() {
                attachListeners();
            }
        });
    }

    /**
     * Mirror of onResume: pauses the media session bridge directly and detaches listeners on the
     * main thread.
     */
    public void onPause() {
        if (mediaSessionBridge != null) {
            mediaSessionBridge.onPause();
        }
        ThreadUtils.runOrPostToMainThread(new Runnable() {
            @Override
            public void run() {
                detachListeners();
            }
        });
    }

    // Scripts are only sent to the JavaScript side once it has called initialize().
    static void executeScript(ChromecastSessionBridge sessionBridge, final String script) {
        // Static and given the bridge explicitly, so the anonymous callbacks can pass thisRef.
        if (sessionBridge.initialized) {
            sessionBridge.javaScript.execute(script);
        }
    }

    /**
     * Adds no overrides, so registering it brings only the base class behaviour.
     */
    private class CastListener extends Cast.Listener {
    }

    /**
     * Adds no overrides either; it is registered and unregistered together with castListener.
     */
    private class RemoteMediaCallback extends RemoteMediaClient.Callback {
    }
}
