package core2.maz.com.core2.features.tracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPIRequest;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Feed;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.stubs.ContentServer;
import core2.maz.com.core2.ui.activities.MainActivity;

/** The app's own reporting: leaving the app reports its usage to the app's server. */
@RunWith(RobolectricTestRunner.class)
public class MazReportingTest {

    private ContentServer server;

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(AppConstants.SERVER_URL_PROPERTY);
    }

    @Test
    public void leavingTheAppReportsItsUsage() throws Exception {
        server = ContentServer.startSample();
        System.setProperty(AppConstants.SERVER_URL_PROPERTY, server.getBaseUrl());
        MazConnectAPIClient.init(MazConnectAPIRequest.class);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "core2.maz.com.core2.lifecycle-process");
        Feed feed = new Feed();
        feed.setSections(new ArrayList<>());
        CachingManager.setAppFeed(feed);

        PersistentManager.setAppUsageEndTime(1);

        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        // The app counts as in the background shortly after its last screen stops; the report
        // answered by the server starts the next usage period (end time 0).
        for (int i = 0; i < 50 && PersistentManager.getAppUsageEndTime() != 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
        }
        assertEquals(0, PersistentManager.getAppUsageEndTime());
    }
}
