package core2.maz.com.core2.features.feedrefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPIRequest;
import core2.maz.com.core2.features.tvod.TvodConnectAPIClient;
import core2.maz.com.core2.features.tvod.TvodConnectAPIRequest;
import core2.maz.com.core2.stubs.ContentServer;
import core2.maz.com.core2.ui.activities.MainActivity;

/** The background refresh: a feed loaded while a section is open shows on that section. */
@RunWith(RobolectricTestRunner.class)
public class RefreshFeedServiceTest {

    private ContentServer server;

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(AppConstants.SERVER_URL_PROPERTY);
    }

    private static void writeFeed(Path folder, String items) throws Exception {
        Files.write(folder.resolve("feed.json"), ("{\"sections\":[{\"identifier\":\"news\",\"title\":\"News\",\"type\":\"menu\","
                + "\"layout\":\"grid\",\"menus\":[" + items + "]}]}").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aBackgroundRefreshShowsTheNewItemOnTheOpenSection() throws Exception {
        Path folder = Files.createTempDirectory("feed");
        String first = "{\"identifier\":\"a1\",\"title\":\"One\",\"type\":\"article\"}";
        writeFeed(folder, first);
        Files.write(folder.resolve("policy.json"), "{\"locale_id\":1,\"languages\":[\"en\"]}".getBytes(StandardCharsets.UTF_8));
        server = ContentServer.start(folder);
        System.setProperty(AppConstants.SERVER_URL_PROPERTY, server.getBaseUrl());
        MazConnectAPIClient.init(MazConnectAPIRequest.class);
        TvodConnectAPIClient.init(TvodConnectAPIRequest.class);
        AppFeedManager.getAppFeed(FeedRefresher.appFeedUrl(), false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        Fragment screen = page.getChildFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView list = screen.getView().findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());

        writeFeed(folder, first + ",{\"identifier\":\"a2\",\"title\":\"Two\",\"type\":\"article\"}");
        Robolectric.buildService(RefreshFeedService.class).create().get().onHandleWork(new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
