package core2.maz.com.core2.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.api.apiclient.BConnectAPIClient;
import core2.maz.com.core2.data.api.apiclient.BConnectAPIRequest;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPIRequest;
import core2.maz.com.core2.features.tvod.TvodConnectAPIClient;
import core2.maz.com.core2.features.tvod.TvodConnectAPIRequest;
import core2.maz.com.core2.stubs.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): starts the content server stand-in with the sample feed, launches the
 * manifest's LAUNCHER activity, follows it to the main screen, prints the texts on screen and writes
 * target/screenshots/*.png. Also the retry path: with no server and no cached feed the start ends on
 * RetryActivity, whose button starts the splash again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncherTest {

    private ContentServer server;

    @Before
    public void startLibraryProviders() {
        // Robolectric creates no manifest <provider>s: start the one ProcessLifecycleOwner relies on.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "core2.maz.com.core2.lifecycle-process");
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
        System.clearProperty(AppConstants.SERVER_URL_PROPERTY);
    }

    @Test
    public void startShowsSectionsAndFirstSectionItems() throws Exception {
        server = ContentServer.startSample();
        pointServersAt(server.getBaseUrl() + "/");

        Activity splash = launchLauncher();
        Intent next = waitForNextActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        TabLayout tabs = main.findViewById(R.id.tabs);
        List<String> texts = texts(main);
        System.out.println("MainActivity texts: " + texts);
        Screenshots.write(main.getWindow().getDecorView(), "main.png");

        assertEquals(4, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText().toString());
        assertTrue(texts.contains("Morning News"));
        assertTrue(texts.contains("City Council Votes on Park"));

        tabs.getTabAt(1).select();
        settle();
        // Drawing runs the pager's computeScroll, which moves it to the selected page (no frames run here).
        Screenshots.write(main.getWindow().getDecorView(), "section2.png");
        List<String> second = texts(main);
        System.out.println("Second section texts: " + second);
        assertTrue(second.contains("Match Highlights"));
        assertFalse(second.contains("Morning News"));
        assertTrue(recyclerShowing(main.getWindow().getDecorView(), "Match Highlights").getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void startWithoutServerEndsOnRetryWhichStartsSplashAgain() throws Exception {
        // A fresh process holds no feed in memory (the sandbox keeps static fields between tests).
        CachingManager.setAppFeed(null);
        // A port nothing listens on: the feed cannot load, and nothing is cached in a fresh run.
        pointServersAt("http://127.0.0.1:9/");

        Activity splash = launchLauncher();
        Intent next = waitForNextActivity(splash);
        assertEquals(RetryActivity.class.getName(), next.getComponent().getClassName());

        RetryActivity retry = Robolectric.buildActivity(RetryActivity.class, next).setup().get();
        Screenshots.write(retry.getWindow().getDecorView(), "retry.png");
        retry.findViewById(R.id.retryButton).performClick();
        Intent again = shadowOf(retry).getNextStartedActivity();
        assertNotNull(again);
        assertEquals(SplashActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(retry.isFinishing());
    }

    /** Gives the server-URL setting; the API clients read it in init, which MyApplication.onCreate ran before the test. */
    private static void pointServersAt(String url) {
        System.setProperty(AppConstants.SERVER_URL_PROPERTY, url);
        BConnectAPIClient.init(BConnectAPIRequest.class, RuntimeEnvironment.getApplication());
        MazConnectAPIClient.init(MazConnectAPIRequest.class);
        TvodConnectAPIClient.init(TvodConnectAPIRequest.class);
    }

    private Activity launchLauncher() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new AssertionError("no LAUNCHER activity in the manifest");
        String cls = found.get(0).activityInfo.name;
        System.out.println("launching " + cls);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(cls);
        return Robolectric.buildActivity(activityClass, new Intent(main).setClassName(ctx, cls)).setup().get();
    }

    /** The splash loads off the main thread; runs the main looper until it starts the next screen. */
    private static Intent waitForNextActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " started no activity");
    }

    /** Lets posted work, page scrolls and image loads finish. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** The list on screen that shows the given text. */
    private static RecyclerView recyclerShowing(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (!v.getGlobalVisibleRect(new Rect())) continue;
            for (ViewParent p = v.getParent(); p != null; p = p.getParent()) {
                if (p instanceof RecyclerView) return (RecyclerView) p;
            }
        }
        throw new AssertionError("no list on screen shows " + text);
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(new Rect())) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
