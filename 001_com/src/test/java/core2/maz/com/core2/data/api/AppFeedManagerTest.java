/*
 * Runs AppFeedManager against a local ContentServer that serves a sample feed. setUp starts the
 * server, sets the app's server-URL system property to it and rebuilds the API client. It also
 * clears the cached feed and the static myMap, so no feed carries over between tests. feedUrl gets
 * the feed address from storeDataInSharedPreference. The tests cover three cases: a good feed is
 * parsed and its items looked up, a malformed feed with no earlier copy gives null and starts
 * RetryActivity, and a stopped server with the second argument true still returns the feed from an
 * earlier load.
 */
package core2.maz.com.core2.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;

import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPIRequest;
import core2.maz.com.core2.data.api.responsemodel.SignatureResponseModel;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Feed;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.stubs.ContentServer;
import core2.maz.com.core2.ui.activities.RetryActivity;

/**
 * Reads the sample feed from the local content server through the app's client and AppFeedManager.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFeedManagerTest {

    /**
     * The malformed-feed test replaces this server, so tearDown stops whichever one is current.
     */
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.startSample();
        pointAppAt(server);
        CachingManager.setAppFeed(null);
        // myMap is static and outlives each test, so it gets a fresh map.
        AppFeedManager.myMap = new HashMap<>();
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so later tests never inherit the address of a stopped server.
        System.clearProperty(AppConstants.SERVER_URL_PROPERTY);
    }

    private static void pointAppAt(ContentServer contentServer) {
        System.setProperty(AppConstants.SERVER_URL_PROPERTY, contentServer.getBaseUrl());
        // init always follows setProperty, so the client is built after the new base URL is in
        // place.
        MazConnectAPIClient.init(MazConnectAPIRequest.class);
    }

    private static String feedUrl() {
        // The feed address is whatever storeDataInSharedPreference returns for an empty signature
        // model.
        return AppFeedManager.storeDataInSharedPreference(new SignatureResponseModel());
    }

    @Test
    public void readsSectionsAndItemsOfTheSampleFeed() {
        Feed feed = AppFeedManager.getAppFeed(feedUrl(), false);

        assertEquals(4, feed.getSections().size());
        // Index 3 is the fourth and last of the four sections.
        assertEquals("hero", feed.getSections().get(3).getLayout());
        ArrayList<Menu> home = AppFeedManager.getMenus("home");
        String[] types = {"vid", "article", "audio", "pdf", "live"};
        // The home menus keep the feed's order: index 0 is "vid", index 4 is "live".
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], home.get(i).getType());
        }
        assertEquals("Episode 2", AppFeedManager.getItem("featured-series-2").getTitle());
        // The parent chain runs featured-series-2, then featured-series, then featured, which has
        // no parent and gives null.
        assertEquals("featured-series", AppFeedManager.getParent("featured-series-2").getIdentifier());
        assertEquals("featured", AppFeedManager.getParent("featured-series").getIdentifier());
        assertNull(AppFeedManager.getParent("featured"));
        // The item's content URL is resolved against the server's base URL.
        assertEquals(server.getBaseUrl() + "/articles/city-council.html", AppFeedManager.getItem("home-article-1").getContentUrl());
    }

    @Test
    public void malformedFeedWithoutACopyOpensRetry() throws Exception {
        Path folder = Files.createTempDirectory("feed");
        // A truncated array, so parsing the feed must fail.
        Files.write(folder.resolve("feed.json"), "{\"sections\": [".getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = ContentServer.start(folder);
        pointAppAt(server);

        // No earlier feed exists, so the result is null.
        assertNull(AppFeedManager.getAppFeed(feedUrl(), false));

        // The failure also starts RetryActivity, seen as the next started activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RetryActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unreachableServerKeepsTheLastFeed() {
        // The first load succeeds. The in-memory feed and myMap are then cleared, so the next
        // result can only come from what that load kept elsewhere.
        AppFeedManager.getAppFeed(feedUrl(), false);
        CachingManager.setAppFeed(null);
        AppFeedManager.myMap = new HashMap<>();
        server.stop();

        // With true and the server down, a feed still comes back.
        Feed feed = AppFeedManager.getAppFeed(feedUrl(), true);

        assertNotNull(feed);
        assertEquals("Videos", AppFeedManager.getItem("videos").getTitle());
        // No retry screen is started when a feed could be recovered.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
