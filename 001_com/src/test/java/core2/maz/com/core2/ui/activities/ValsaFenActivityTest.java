package core2.maz.com.core2.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valsafen.android.R;
import com.valsafen.android.internal.util.gson.GsonProvider;
import com.valsafen.android.internal.webview.WebViewBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.features.casting.CastingManager;
import core2.maz.com.core2.features.tvod.TvodConnectAPIClient;
import core2.maz.com.core2.features.tvod.TvodConnectAPIRequest;
import core2.maz.com.core2.stubs.ContentServer;

/** The player SDK's screens, opened by the app's routing when the configuration names the SDK player. */
@RunWith(RobolectricTestRunner.class)
public class ValsaFenActivityTest {

    private ContentServer server;

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(AppConstants.SERVER_URL_PROPERTY);
        AppConstants.playerType = "exo";
    }

    /** The sample feed with extras that set no cellular warning, whose video-on-demand service grants a stream with its DRM licence. */
    private static Path feedWithDrmGrant() throws Exception {
        Path sample = ContentServer.sampleFolder();
        Path out = Files.createTempDirectory("sdkfeed");
        try (Stream<Path> files = Files.walk(sample)) {
            for (Path file : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path to = out.resolve(sample.relativize(file).toString());
                Files.createDirectories(to.getParent());
                Files.copy(file, to);
            }
        }
        Path feed = out.resolve("feed.json");
        Files.write(feed, new String(Files.readAllBytes(feed), StandardCharsets.UTF_8).replaceFirst("\\{", "{\"extras\": {},").getBytes(StandardCharsets.UTF_8));
        Path grant = out.resolve("v1/streams/anonymous.json");
        Files.createDirectories(grant.getParent());
        Files.write(grant, ("{\"url\": \"{{server}}/granted/drm.mpd\", \"token\": \"token-7\","
                + " \"drm\": {\"widevine\": {\"license_acquisition_url\": \"{{server}}/license\"}}}").getBytes(StandardCharsets.UTF_8));
        return out;
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started");
    }

    @Test
    public void sdkPlayerTypeOpensTheSdkScreenWithTheGrantedDrmSource() throws Exception {
        server = ContentServer.start(feedWithDrmGrant());
        System.setProperty(AppConstants.SERVER_URL_PROPERTY, server.getBaseUrl() + "/");
        TvodConnectAPIClient.init(TvodConnectAPIRequest.class);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "core2.maz.com.core2.lifecycle-process");
        // as assets/configuration.json's "playerType": "theo" sets it when the app starts
        AppConstants.playerType = "theo";

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(splash)).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the start's own screens
        }
        // as the guide hands on a programme that has been on air for 30 s
        main.handleClickEvent("home-video-1", main, null, 0, MainActivity.CLICK_VIDEO, "", false, false, false, null, "row_click", false,
                "", false, "30", null, false);
        Intent toPlayer = nextStarted(main);
        assertEquals(ValsaFenActivity.class.getName(), toPlayer.getComponent().getClassName());

        ValsaFenActivity player = Robolectric.buildActivity(ValsaFenActivity.class, toPlayer).setup().get();
        // the stream report goes out after a second, on the timer's thread
        for (int i = 0; i < 100 && player.valsaFen.getSource() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the app's Cast options provider is found (Play services and the Cast device are the host from here)
        assertTrue(CastingManager.getInstance().hasCasting());
        String toPage = GsonProvider.toJson(player.valsaFen.getSource());
        assertTrue(toPage, toPage.contains("\"src\":\"" + server.getBaseUrl() + "/granted/drm.mpd\""));
        assertTrue(toPage, toPage.contains("\"integration\":\"keyos\",\"widevine\":{\"licenseAcquisitionURL\":\""
                + server.getBaseUrl() + "/license\",\"headers\":{\"customdata\":\"token-7\"}}"));
        // once the page has its player, the source is set and the programme starts where it is on air
        ShadowWebView page = shadowOf((WebView) ((ViewGroup) player.valsaFenView.findViewById(R.id.theo_player_container)).getChildAt(0));
        ((WebViewBridge) page.getJavascriptInterface("valsafenWebViewHelper")).onValsaFenCreatedInJS();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("player.currentTime = 30.0", page.getLastEvaluatedJavascript());

        // The feed sets no cellular warning: the switch to mobile data opens nothing and the programme plays on.
        LocalBroadcastManager.getInstance(player).sendBroadcast(new Intent("network_switch"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("player.currentTime = 30.0", page.getLastEvaluatedJavascript());
    }
}
