/*
 * Checks continue watching against a ContentServer that serves the /watching resources. A relay
 * HttpServer sits in front of it, logs each request, and then forwards the path to the content
 * server. The app's server-URL property points at the relay, and both API clients are built after
 * that. handOver reports a position through RememberSpot as the player would. assertPosted
 * searches the log, settle gives background answers time to arrive, and rows reads the titles that
 * a section page shows.
 */
package core2.maz.com.core2.features.dynamiclist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPIRequest;
import core2.maz.com.core2.data.api.responsemodel.SignatureResponseModel;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.tvod.TvodConnectAPIClient;
import core2.maz.com.core2.features.tvod.TvodConnectAPIRequest;
import core2.maz.com.core2.features.usersync.RememberSpot;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.stubs.ContentServer;
import core2.maz.com.core2.ui.activities.MainActivity;
import core2.maz.com.core2.ui.activities.AppStart;
import core2.maz.com.core2.ui.fragments.BaseFragment;
import core2.maz.com.core2.ui.login.LoginActivity;

/**
 * Continue watching: the feed's dynamic-list section ("Watching") shows its collection from the
 * server; the player's hand-over of a position reports the item's progress and lists the item;
 * signing in merges the progress that the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchingListTest {

    private ContentServer server;
    /**
     * All app traffic goes through this relay, so every request is logged before it is answered.
     */
    private HttpServer relay;
    /** "METHOD path body" of each request, logged before the content server answers it. */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        // Registers the process lifecycle initializer under its authority, as the app's manifest
        // would.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "core2.maz.com.core2.lifecycle-process");
        CachingManager.setAppFeed(null);
        // RememberSpot keeps its first context in a static field, which the sandbox keeps between tests.
        java.lang.reflect.Field instance = RememberSpot.class.getDeclaredField("mInstance");
        // Setting the static field to null makes the next getInstance build a new RememberSpot
        // with this test's context.
        instance.setAccessible(true);
        instance.set(null, null);
        server = ContentServer.start(Paths.get(getClass().getResource("/watching").toURI()));
        // Port 0 picks a free port on the loopback address.
        relay = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        relay.createContext("/", exchange -> {
            // The body is read and logged first, so a request is recorded even if it ends in 404.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes()));
            byte[] answer = new byte[0];
            // The request is forwarded as a plain GET of the same path and query, whatever its
            // method, so a POST is answered with the file at its path.
            try (InputStream in = new URL(server.getBaseUrl() + exchange.getRequestURI()).openStream()) {
                answer = in.readAllBytes();
            } catch (IOException notFound) {
            }
            // An empty answer, from a missing file or an empty one, is sent as 404 with no body.
            // Anything else is sent as 200 with its length.
            exchange.sendResponseHeaders(answer.length > 0 ? 200 : 404, answer.length > 0 ? answer.length : -1);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        relay.start();
        // The relay's URL ends in a slash.
        System.setProperty(AppConstants.SERVER_URL_PROPERTY, "http://127.0.0.1:" + relay.getAddress().getPort() + "/");
        MazConnectAPIClient.init(MazConnectAPIRequest.class);
        // Both clients are built after the property is set, so both reach the relay.
        TvodConnectAPIClient.init(TvodConnectAPIRequest.class);
    }

    @After
    public void tearDown() {
        relay.stop(0);
        server.stop();
        System.clearProperty(AppConstants.SERVER_URL_PROPERTY);
    }

    @Test
    public void watchingSectionShowsItsCollectionAndTheWatchedItem() throws Exception {
        // Marks the user as signed in with a token before the main screen starts.
        PersistentManager.setIsUserAuthenticationDone(true);
        PersistentManager.setAuthToken("tok");
        ActivityController<MainActivity> main = launchMain();
        ((TabLayout) main.get().findViewById(R.id.tabs)).getTabAt(1).select();
        settle();
        // Before any hand-over, the list shows only the server's collection.
        assertEquals(Collections.singletonList("Night Train"), rows(main.get(), 1));

        handOver(600f);
        // 600 of 1800 seconds is one third, reported as progress 33.
        assertPosted("POST /v1/streams {", "\"cid\":\"cid-film-1\"", "\"progress\":33");
        // 900 of 1800 is halfway, checked below as 0.5.
        handOver(900f);

        // Back from the player: the section lists the watched item once, at its last position.
        main.pause().resume();
        settle();
        List<String> shown = rows(main.get(), 1);
        // Order is not checked, only that both titles appear and nothing else.
        assertTrue(shown.toString(), shown.size() == 2 && shown.containsAll(List.of("Harbour Lights", "Night Train")));
        Menu watched = AppFeedManager.getMenus("watching").stream().filter(m -> "film-1".equals(m.getIdentifier())).findFirst().get();
        // Tolerance 0.01 around 900 / 1800 = 0.5.
        assertEquals(0.5f, RememberSpot.getInstance(main.get()).getPercentage(watched), 0.01f);
    }

    @Test
    public void anonymousReportAndFinishedItemMovingToHistory() throws Exception {
        // The feed is loaded first so that getParent in handOver can find film-1.
        AppFeedManager.getAppFeed(AppFeedManager.storeDataInSharedPreference(new SignatureResponseModel()), false);
        handOver(600f);
        // Without sign-in, the report goes to the anonymous endpoint and carries the app key.
        assertPosted("POST /v1/streams/anonymous {", "\"cid\":\"cid-film-1\"", "\"key\":\"core2-key\"");

        PersistentManager.setIsUserAuthenticationDone(true);
        PersistentManager.setAuthToken("tok");
        // 1750 of 1800 is about 0.97. The item then counts as finished: it appears in history and
        // leaves watching.
        handOver(1750f);
        assertTrue(AppFeedManager.getMenus("history").stream().anyMatch(m -> "film-1".equals(m.getIdentifier())));
        assertFalse(AppFeedManager.getMenus("watching").stream().anyMatch(m -> "film-1".equals(m.getIdentifier())));
    }

    @Test
    public void signingInMergesTheServersProgress() throws Exception {
        AppFeedManager.getAppFeed(AppFeedManager.storeDataInSharedPreference(new SignatureResponseModel()), false);
        // Starting the login screen is enough to bring in the server's progress.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Menu film = new Menu();
        film.setCid("cid-film-2");
        // Polls for up to 400 rounds of 25 ms, about ten seconds, until a non-zero percentage
        // arrives.
        for (int i = 0; i < 400 && RememberSpot.getInstance(login).getPercentage(film) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The 0.4 comes from the server's stored progress for cid-film-2.
        assertEquals(0.4f, RememberSpot.getInstance(login).getPercentage(film), 0.001f);
    }

    /** The player's hand-over for film-1 (1800 s) as VideoFragment makes it: the parent, seconds, the item. */
    private static void handOver(float seconds) throws InterruptedException {
        // The parent comes from the loaded feed, and 1800 is the film's full length in seconds.
        RememberSpot.getInstance(RuntimeEnvironment.getApplication()).setRememberSpotForItem(AppFeedManager.getParent("film-1"), seconds, 1800f, "film-1");
        settle();
    }

    private void assertPosted(String start, String... parts) {
        // A request matches when it starts with the given prefix and contains every given part.
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.startsWith(start) && List.of(parts).stream().allMatch(r::contains)));
    }

    /** The launcher activity, followed to the main screen (the policy may start it again first). */
    private static ActivityController<MainActivity> launchMain() throws Exception {
        Intent next = AppStart.mainScreenIntent(new ArrayList<>());
        // MainActivity is built straight from the main-screen intent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        settle();
        return main;
    }

    /** Lets posted work and the server's answers arrive. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of 100 ms of looper time and 50 ms of real sleep: about two seconds of
        // posted work and one second for network threads.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** The titles in the list of the section page at this index. */
    private static List<String> rows(MainActivity main, int section) {
        List<String> out = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // A page belongs to a section when its sectionIdentifier equals the index.
            if (f instanceof BaseFragment && ((BaseFragment) f).sectionIdentifier == section) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                // Only rows that the RecyclerView has laid out as children are read.
                for (int i = 0; i < list.getChildCount(); i++) {
                    out.add(((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
                }
            }
        }
        return out;
    }
}
