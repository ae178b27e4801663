package core2.maz.com.core2.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPIRequest;
import core2.maz.com.core2.data.api.responsemodel.SignatureResponseModel;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.features.tvod.TvodConnectAPIClient;
import core2.maz.com.core2.features.tvod.TvodConnectAPIRequest;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.stubs.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * The settings screen on the account feed (local account server): its rows sign the user out and
 * open a sub-menu on the screen's own stack.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    static ContentServer server;

    /** Serves the account feed folder, points the app at it and reads its feed. */
    static ContentServer startAccountServer() throws Exception {
        ContentServer s = ContentServer.start(Paths.get(SettingActivityTest.class.getResource("/account/app").toURI()));
        System.setProperty(AppConstants.SERVER_URL_PROPERTY, s.getBaseUrl());
        MazConnectAPIClient.init(MazConnectAPIRequest.class);
        TvodConnectAPIClient.init(TvodConnectAPIRequest.class);
        CachingManager.setAppFeed(null);
        AppFeedManager.getAppFeed(AppFeedManager.storeDataInSharedPreference(new SignatureResponseModel()), false);
        return s;
    }

    static void signIn() {
        PersistentManager.setAuthToken("token-1");
        PersistentManager.setProfileIdentifier("profile-1");
        PersistentManager.setIsUserAuthenticationDone(true);
    }

    /** Lets the main looper and the server's answers run until the condition holds (5 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the screen out and taps the row that shows this text. */
    static void tapRow(android.app.Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 2560);
        View row = find(root, text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Before
    public void setUp() throws Exception {
        server = startAccountServer();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(AppConstants.SERVER_URL_PROPERTY);
    }

    @Test
    public void logOutRowSignsOutWhenTheServerConfirmsWithNoBody() throws Exception {
        server.answer("POST", "/app_users/logout", 204, null);
        signIn();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        tapRow(activity, "Log out");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !PersistentManager.isUserAuthenticationDone());

        assertFalse(PersistentManager.isUserAuthenticationDone());
        assertEquals("", PersistentManager.getAuthToken());
        assertNull(PersistentManager.getProfileIdentifier());
    }

    @Test
    public void subMenuRowOpensOnTheSettingsStackAndBackReturns() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        tapRow(activity, "Legal");
        assertEquals(2, activity.mStacks.get(0).size());
        assertTrue(find(activity.getWindow().getDecorView(), "Terms of use") != null);

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.mStacks.get(0).size());
        assertFalse(activity.isFinishing());
    }
}
