package com.valsafen.android.internal.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;

import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.track.texttrack.EnterCueEvent;
import com.valsafen.android.api.event.track.texttrack.TextTrackEventTypes;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.texttrack.TextTrackImpl;
import com.valsafen.android.internal.u.d.d.tracklist.TextTrackListImpl;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.webview.PlayerWebView;
import com.valsafen.android.internal.webview.WebViewBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds events as the SDK does when the page reports them: the event name picks the registered
 * JsEventType, whose factory reads the page's JSON (ValsaFenViewTest covers the player's events).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsEventTypeRegistryTest {

    @Test
    public void enterCueFromThePageReachesTheTrackListener() throws Exception {
        JavaScriptBridge javaScript = new JavaScriptBridge(new PageWebView());
        WebViewEventDispatcher dispatcher = new WebViewEventDispatcher(javaScript);
        TextTrackListImpl textTracks = new TextTrackListImpl(dispatcher, javaScript);

        // The page announces a subtitle track, then a cue of it becoming active.
        TextTrackImpl track = textTracks.handleAddTextTrackEvent("{\"type\":\"addtrack\",\"jsObjectRefId\":1,"
                + "\"track\":{\"kind\":\"subtitles\",\"id\":\"en\",\"uid\":11,\"label\":\"English\",\"language\":\"en\","
                + "\"mode\":\"showing\",\"readyState\":2,\"type\":\"webvtt\",\"cues\":[],\"activeCues\":[]}}");
        final List<EnterCueEvent> received = new ArrayList<>();
        track.addEventListener(TextTrackEventTypes.ENTERCUE, new EventListener<EnterCueEvent>() {
            @Override
            public void handleEvent(EnterCueEvent event) {
                received.add(event);
            }
        });

        dispatcher.handleEvent(track.getJsRef(), "entercue", "{\"type\":\"entercue\",\"date\":\"2026-12-16T05:00:00.000Z\","
                + "\"jsObjectRefId\":5,\"cue\":{\"id\":\"c1\",\"uid\":42,\"startTime\":1.5,\"endTime\":3.0,\"content\":\"Hello\"}}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        EnterCueEvent event = received.get(0);
        assertSame(TextTrackEventTypes.ENTERCUE, event.getType());
        TextTrackCue cue = event.getCue();
        assertEquals("c1", cue.getId());
        assertEquals(42, cue.getUid());
        assertEquals(1.5, cue.getStartTime(), 0);
        assertEquals(3.0, cue.getEndTime(), 0);
        assertEquals("Hello", cue.getContent().getString("content"));
    }

    /**
     * A page that never finishes loading: scripts stay queued in the bridge, so only the events
     * that the test hands to the dispatcher reach Java.
     */
    private static class PageWebView implements PlayerWebView {
        private final WebViewBridge helper = new WebViewBridge(RuntimeEnvironment.getApplication());

        @Override
        public void addJavascriptInterface(Object jsInterface, String identifier) {
        }

        @Override
        public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        }

        @Override
        public View getAsView() {
            return null;
        }

        @Override
        public String getUserAgentString() {
            return "";
        }

        @Override
        public WebViewBridge getWebViewHelper() {
            return helper;
        }

        @Override
        public void hide() {
        }

        @Override
        public void loadUrl(String url) {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void show() {
        }
    }
}
