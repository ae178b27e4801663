package com.valsafen.android.internal.metrics;

import android.os.SystemClock;
import android.webkit.ValueCallback;

import com.valsafen.android.api.metrics.Metrics;
import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.player.SourceInterceptor;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

/**
 * Keeps the player's latest playback metrics, as the page reports them (player.metrics), and the
 * time since the current source was set. A new source starts the metrics over.
 */
public class MetricsController implements SourceInterceptor {

    private final PlayerImpl player;

    private MetricsImpl metrics = new MetricsImpl(new JsonObjectWrapper("{}"), 0);

    private long sourceSetAtMs = -1;

    public MetricsController(PlayerImpl player) {
        this.player = player;
    }

    public Metrics getMetrics() {
        return metrics;
    }

    /**
     * Asks the page for its current metrics, keeps them and hands them to the callback.
     */
    public void updateMetrics(final RequestCallback<Metrics> callback) {
        player.getJavaScript().execute("AndroidSdkSerializer.jsonToString(player.metrics || {})", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                String json = value;
                if (json != null && json.startsWith("\"")) {
                    json = new JsonObjectWrapper("{\"v\":" + json + "}").getString("v");
                }
                long sinceSource = sourceSetAtMs < 0 ? 0 : SystemClock.elapsedRealtime() - sourceSetAtMs;
                metrics = new MetricsImpl(new JsonObjectWrapper(json == null || json.equals("null") ? "{}" : json), sinceSource);
                callback.handleResult(metrics);
            }
        });
    }

    public void resetMetricsTimer() {
        sourceSetAtMs = -1;
        metrics = new MetricsImpl(new JsonObjectWrapper("{}"), 0);
    }

    @Override
    public void handleNewSource(SourceDescription sourceDescription, RequestCallback<SourceDescription> callback) {
        resetMetricsTimer();
        sourceSetAtMs = SystemClock.elapsedRealtime();
        callback.handleResult(sourceDescription);
    }

    /**
     * The metrics as the page reported them, and the milliseconds since the source was set.
     */
    static class MetricsImpl implements Metrics {

        final JsonObjectWrapper values;
        final long timeSinceSourceMs;

        MetricsImpl(JsonObjectWrapper values, long timeSinceSourceMs) {
            this.values = values;
            this.timeSinceSourceMs = timeSinceSourceMs;
        }
    }
}
