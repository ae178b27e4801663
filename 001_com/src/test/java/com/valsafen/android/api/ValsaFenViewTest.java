/*
 * Checks the player view of ValsaFenActivity in both directions. setUp builds the activity and
 * keeps its view, its Player and a shadow of the WebView in the view's container. Calls on Player
 * turn into JavaScript strings that the WebView evaluates, and the tests read them back with
 * getLastEvaluatedJavascript. Calls from the page are made by fetching the objects registered
 * under named JavaScript interfaces (the bridge, the event dispatcher, the text-track list) and
 * calling them directly. Commands are held until the bridge reports that the page has its player,
 * so most tests start with pageCreatedPlayer. Each step that posts to the main thread is followed
 * by idling the main looper before anything is asserted.
 */
package com.valsafen.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valsafen.android.R;
import com.valsafen.android.api.error.ErrorCode;
import com.valsafen.android.api.event.player.ErrorEvent;
import com.valsafen.android.api.event.player.PlayEvent;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.api.event.player.TimeUpdateEvent;
import com.valsafen.android.api.event.track.texttrack.EnterCueEvent;
import com.valsafen.android.api.event.track.texttrack.TextTrackEventTypes;
import com.valsafen.android.api.event.track.texttrack.list.AddTrackEvent;
import com.valsafen.android.api.event.track.texttrack.list.TextTrackListEventTypes;
import com.valsafen.android.api.player.Player;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.TextTrackType;
import com.valsafen.android.api.player.track.texttrack.cue.DateRangeCue;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.source.TypedSource;
import com.valsafen.android.internal.ValsaFenViewRegistry;
import com.valsafen.android.internal.event.WebViewEventDispatcher;
import com.valsafen.android.internal.texttrack.TextTrackImpl;
import com.valsafen.android.internal.u.d.d.tracklist.TextTrackListImpl;
import com.valsafen.android.internal.webview.WebViewBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Feed;
import core2.maz.com.core2.ui.activities.ValsaFenActivity;

/**
 * The player view of the app's SDK player screen (ValsaFenActivity, its layout's view), driven as
 * the screen drives it. Robolectric's WebView runs no
 * JavaScript: the tests read the scripts the WebView got and call the objects injected into the
 * page as the page's scripts would.
 */
@RunWith(RobolectricTestRunner.class)
public class ValsaFenViewTest {

    /**
     * Kept so the destroy test can drive the activity through pause, stop and destroy.
     */
    private ActivityController<ValsaFenActivity> screen;
    private ValsaFenView playerView;
    private Player player;
    /**
     * The shadow records the loaded URL, every evaluated script and the registered interfaces.
     */
    private ShadowWebView webView;

    @Before
    public void setUp() {
        // opened from the app, which has its feed (this one sets no cellular warning)
        CachingManager.setAppFeed(new Feed());
        // no item in the intent: the screen plays nothing of its own
        screen = Robolectric.buildActivity(ValsaFenActivity.class).setup();
        // The view is read straight from the activity's field, so it is the same instance that the
        // screen uses.
        playerView = screen.get().valsaFenView;
        player = playerView.getPlayer();
        // The WebView is the first child of the container named theo_player_container.
        ViewGroup container = playerView.findViewById(R.id.theo_player_container);
        webView = shadowOf((WebView) container.getChildAt(0));
    }

    /**
     * Stands in for the page's script calling the bridge once its player exists. This releases any
     * commands held before.
     */
    private void pageCreatedPlayer() {
        ((WebViewBridge) webView.getJavascriptInterface("valsafenWebViewHelper")).onValsaFenCreatedInJS();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every event is addressed to the "player" reference. The JSON must be a full event body,
     * including type and date.
     */
    private void pagePostsEvent(String name, String json) {
        ((WebViewEventDispatcher) webView.getJavascriptInterface("valsafenJsToJavaEventDispatcher"))
                .handleEvent("player", name, json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsThePageAndSendsPlayerCommandsOnceThePageHasItsPlayer() {
        assertNotNull(player);
        // The page comes from the app's assets rather than from the network.
        assertEquals("file:///android_asset/valsafenIntercepted.html", webView.getLastLoadedUrl());

        // The source is set before the page reports its player, so it can only be queued.
        player.setSource(new SourceDescription.Builder()
                .sources(new TypedSource.Builder("http://localhost/video.mp4").build()).build());
        shadowOf(Looper.getMainLooper()).idle();
        // the page has not created its player yet: nothing reached it
        assertNull(webView.getLastEvaluatedJavascript());

        pageCreatedPlayer();
        // The held setSource is evaluated once the page reports. Only the prefix and the URL are
        // checked, not the whole serialised description.
        String setSource = webView.getLastEvaluatedJavascript();
        assertTrue(setSource, setSource.startsWith("valsafenSdkUtils.setSource("));
        assertTrue(setSource, setSource.contains("http://localhost/video.mp4"));

        player.play();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the last evaluated script is recorded, so each command needs its own idle before
        // its check.
        assertEquals("player.play()", webView.getLastEvaluatedJavascript());
        player.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("player.pause()", webView.getLastEvaluatedJavascript());
        player.setCurrentTime(12.5);
        shadowOf(Looper.getMainLooper()).idle();
        // Seeking is written as an assignment to the page player's currentTime.
        assertEquals("player.currentTime = 12.5", webView.getLastEvaluatedJavascript());
    }

    @Test
    public void pageEventsReachListenersAndPlayerState() {
        pageCreatedPlayer();
        final List<PlayEvent> plays = new ArrayList<>();
        final List<Double> times = new ArrayList<>();
        player.addEventListener(PlayerEventTypes.PLAY, plays::add);
        player.addEventListener(PlayerEventTypes.TIMEUPDATE, (TimeUpdateEvent e) -> times.add(e.getCurrentTime()));
        // Before any event has arrived, the player reports itself paused.
        assertTrue(player.isPaused());

        // The play event both reaches the PLAY listener and flips isPaused, so the player's state
        // follows the page's events.
        pagePostsEvent("play", "{\"type\":\"play\",\"date\":\"2024-01-02T03:04:05.000Z\",\"currentTime\":1.5}");
        assertEquals(1, plays.size());
        assertFalse(player.isPaused());

        pagePostsEvent("timeupdate", "{\"type\":\"timeupdate\",\"date\":\"2024-01-02T03:04:06.000Z\",\"currentTime\":2.25}");
        assertEquals(1, times.size());
        // The listener gets the event's currentTime, 2.25, unchanged.
        assertEquals(2.25, times.get(0), 0);

        pagePostsEvent("pause", "{\"type\":\"pause\",\"date\":\"2024-01-02T03:04:07.000Z\",\"currentTime\":2.5}");
        assertTrue(player.isPaused());
    }

    @Test
    public void pageErrorsOfThePagesOwnCodesReachTheListener() {
        pageCreatedPlayer();
        final List<ErrorEvent> errors = new ArrayList<>();
        player.addEventListener(PlayerEventTypes.ERROR, errors::add);
        // code 0: the page's licence error; 1-4: the media element's codes
        ErrorCode[] expected = {ErrorCode.LICENSE_ERROR, ErrorCode.MEDIA_ERROR, ErrorCode.NETWORK_ERROR,
                ErrorCode.MEDIA_ERROR, ErrorCode.SOURCE_ERROR};
        // Each code from 0 to 4 posts one event, so the list grows by one and its index matches
        // the code. For example, code 2 gives NETWORK_ERROR, while codes 1 and 3 both give
        // MEDIA_ERROR.
        for (int code = 0; code < expected.length; code++) {
            pagePostsEvent("error", "{\"type\":\"error\",\"date\":\"2024-01-02T03:04:05.000Z\",\"error\":\"failed\","
                    + "\"errorObject\":{\"code\":" + code + ",\"message\":\"failed\"}}");
            assertEquals(code + 1, errors.size());
            assertEquals(expected[code], errors.get(code).getErrorObject().getCode());
        }
        // The top-level "error" string is exposed by getError, separately from the code in
        // errorObject.
        assertEquals("failed", errors.get(0).getError());
    }

    @Test
    public void aTextTrackThePageAddsReachesTheListAndItsCuesTheTracksListener() throws Exception {
        pageCreatedPlayer();
        final List<TextTrack> added = new ArrayList<>();
        // Listens on the list, which fires when the page's text-track interface adds a track.
        player.getTextTracks().addEventListener(TextTrackListEventTypes.ADDTRACK, (AddTrackEvent e) -> added.add(e.getTrack()));
        ((TextTrackListImpl) webView.getJavascriptInterface("valsafenJavaTextTracks")).handleAddTextTrackEvent(
                "{\"type\":\"addtrack\",\"date\":\"2024-01-02T03:04:05.000Z\",\"jsObjectRefId\":0,\"track\":{\"kind\":\"subtitles\","
                        + "\"id\":\"t1\",\"uid\":1,\"label\":\"English\",\"language\":\"en\",\"mode\":\"disabled\",\"cues\":[],\"activeCues\":[]}}");
        // The track arrives through the valsafenJavaTextTracks interface, not through the event
        // dispatcher. Its result is posted, hence the idle.
        shadowOf(Looper.getMainLooper()).idle();
        // One track in the list, one ADDTRACK event, and the language "en" taken from the track
        // JSON.
        assertEquals(1, player.getTextTracks().length());
        assertEquals(1, added.size());
        assertEquals("en", added.get(0).getLanguage());

        // a cue of the track becomes active: the event name picks its type, whose factory reads the cue
        final List<TextTrackCue> cues = new ArrayList<>();
        // The event is addressed to the track's own jsRef, which the dispatcher uses to route it
        // to this track rather than to the player.
        added.get(0).addEventListener(TextTrackEventTypes.ENTERCUE, (EnterCueEvent e) -> cues.add(e.getCue()));
        ((WebViewEventDispatcher) webView.getJavascriptInterface("valsafenJsToJavaEventDispatcher")).handleEvent(
                ((TextTrackImpl) added.get(0)).getJsRef(), "entercue", "{\"type\":\"entercue\",\"date\":\"2024-01-02T03:04:06.000Z\","
                        + "\"jsObjectRefId\":5,\"cue\":{\"id\":\"c1\",\"uid\":42,\"startTime\":1.5,\"endTime\":3.0,\"content\":\"Hello\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cues.size());
        assertEquals("c1", cues.get(0).getId());
        assertEquals(1.5, cues.get(0).getStartTime(), 0);
        assertEquals(3.0, cues.get(0).getEndTime(), 0);
        // getContent returns an object whose "content" key holds the cue's text.
        assertEquals("Hello", cues.get(0).getContent().getString("content"));
    }

    @Test
    public void aDateRangeCueWithoutCustomAttributesHasAnEmptyMapOfThem() {
        pageCreatedPlayer();
        final List<TextTrack> added = new ArrayList<>();
        player.getTextTracks().addEventListener(TextTrackListEventTypes.ADDTRACK, (AddTrackEvent e) -> added.add(e.getTrack()));
        ((TextTrackListImpl) webView.getJavascriptInterface("valsafenJavaTextTracks")).handleAddTextTrackEvent(
                "{\"type\":\"addtrack\",\"date\":\"2024-01-02T03:04:05.000Z\",\"jsObjectRefId\":0,\"track\":{\"kind\":\"metadata\","
                        + "\"type\":\"daterange\",\"id\":\"d\",\"uid\":2,\"label\":\"\",\"mode\":\"hidden\",\"cues\":[],\"activeCues\":[]}}");
        shadowOf(Looper.getMainLooper()).idle();
        // Kind "metadata" together with "type":"daterange" gives the DATERANGE track type.
        assertEquals(TextTrackType.DATERANGE, added.get(0).getType());

        // the page's date range (an HLS EXT-X-DATERANGE) has no client attributes
        final List<TextTrackCue> cues = new ArrayList<>();
        added.get(0).addEventListener(TextTrackEventTypes.ENTERCUE, (EnterCueEvent e) -> cues.add(e.getCue()));
        ((WebViewEventDispatcher) webView.getJavascriptInterface("valsafenJsToJavaEventDispatcher")).handleEvent(
                ((TextTrackImpl) added.get(0)).getJsRef(), "entercue", "{\"type\":\"entercue\",\"date\":\"2024-01-02T03:04:06.000Z\","
                        + "\"jsObjectRefId\":6,\"cue\":{\"id\":\"ad\",\"uid\":43,\"startTime\":10.0,\"endTime\":40.0,"
                        + "\"startDate\":\"2024-01-02T03:04:15.000Z\",\"duration\":30.0}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cues.size());
        // The cast holds because a cue on a daterange track is built as a DateRangeCue.
        DateRangeCue cue = (DateRangeCue) cues.get(0);
        // Duration is read from the cue JSON as 30.0, which matches endTime 40 minus startTime 10.
        assertEquals(30.0, cue.getDuration(), 0);
        // With no attributes in the JSON, the map is empty and a lookup returns null instead of
        // throwing.
        assertTrue(cue.getCustomAttributes().asMap().isEmpty());
        assertNull(cue.getCustomAttributes().getString("X-AD-ID"));
    }

    @Test
    public void destroyAsksThePageAndTearsDownWhenThePageReportsIt() {
        pageCreatedPlayer();
        // Destroying the activity only sends player.destroy() to the page. Teardown waits for the
        // page to answer.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("player.destroy()", webView.getLastEvaluatedJavascript());
        // The container is still attached until the page confirms.
        assertEquals(1, playerView.getChildCount());

        // The destroy event does the teardown: it removes the view from the registry's map,
        // removes the view's children, and makes getPlayer throw.
        pagePostsEvent("destroy", "{\"type\":\"destroy\",\"date\":\"2024-01-02T03:04:05.000Z\"}");
        assertFalse(ValsaFenViewRegistry.valsafenViewSharedContext().getTpvMap().containsValue(playerView));
        // the page's container and WebView are taken off the view
        assertEquals(0, playerView.getChildCount());
        try {
            playerView.getPlayer();
            fail("a destroyed view has no player");
        } catch (ValsaFenDestroyedException expected) {
            // as the code does
        }
    }
}
