package core2.maz.com.core2.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.responsemodel.SignatureResponseModel;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Feed;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.stubs.ContentServer;
import core2.maz.com.core2.ui.activities.LiveVideoPlayActivity;

/**
 * The SDK player page of a live item (LiveVideoPlayActivity, as the app opens it): the stream is
 * reported to the TVOD service (the local server stands in for it) and the player plays the URL
 * that the service grants.
 */
@RunWith(RobolectricTestRunner.class)
public class ValsaFenFragmentTest {

    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServer.start(Paths.get(ValsaFenFragmentTest.class.getResource("/stream").toURI()));
        System.setProperty(AppConstants.SERVER_URL_PROPERTY, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(AppConstants.SERVER_URL_PROPERTY);
        AppConstants.playerType = "exo";
    }

    @Test
    public void reportsTheStreamThenPlaysTheGrantedUrl() throws Exception {
        SignatureResponseModel signature = new SignatureResponseModel();
        signature.setLanguages(new ArrayList<>(Collections.singletonList("en")));
        PersistentManager.setSignatureInfo(signature);
        // the app's feed, here one that sets no cellular warning
        CachingManager.setAppFeed(new Feed());
        Menu menu = new Menu();
        menu.setIdentifier("v1");
        menu.setContentUrl(server.getBaseUrl() + "/content.m3u8");
        // as ThemeClickUtils opens a live item when the configuration names the SDK player
        AppConstants.playerType = "theo";
        Bundle bundle = new Bundle();
        bundle.putSerializable("menus", new ArrayList<>(Collections.singletonList(menu)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveVideoPlayActivity.class)
                .putExtra("live_video_bundle", bundle);
        LiveVideoPlayActivity activity = Robolectric.buildActivity(LiveVideoPlayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ValsaFenFragment fragment = (ValsaFenFragment) activity.getSupportFragmentManager().findFragmentById(R.id.f_container);
        // the first report goes out after a second, on the timer's thread
        for (int i = 0; i < 100 && fragment.getValsaFen().getSource() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(server.getBaseUrl() + "/granted/stream.m3u8", fragment.getValsaFen().getSrc());
    }
}
