/*
 * Drives the account screens (settings, sign-in, shop and main screen) against a ContentServer
 * that serves the account/app test resources, with the API clients pointed at it through a system
 * property. Each test builds activities with Robolectric, taps views by their visible text, and
 * waits by idling the main looper while the network calls run on other threads. Sign-in state, the
 * feed cache and BaseActivity.sku are static, so they carry over between tests in the same
 * process. setUp therefore resets the feed and loads this server's, and tearDown clears login
 * metadata and the server property.
 */
package core2.maz.com.core2.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPIRequest;
import core2.maz.com.core2.data.api.responsemodel.SaveEntitlementRequestModel;
import core2.maz.com.core2.data.api.responsemodel.SignatureResponseModel;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.features.parentallock.ParentalLockActivity;
import core2.maz.com.core2.features.tvod.TvodConnectAPIClient;
import core2.maz.com.core2.features.tvod.TvodConnectAPIRequest;
import core2.maz.com.core2.features.usersync.PurchaseSynUtils;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.stubs.ContentServer;
import core2.maz.com.core2.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** The account on its feed and API (local server). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // Files come from the account/app folder on the test classpath; tests add canned replies
        // per method and path with server.answer before the request is made.
        server = ContentServer.start(Paths.get(getClass().getResource("/account/app").toURI()));
        // The property must be set before the clients are initialised, since init is where they
        // take the server address; re-running init repoints clients that were set up for another
        // server.
        System.setProperty(AppConstants.SERVER_URL_PROPERTY, server.getBaseUrl());
        MazConnectAPIClient.init(MazConnectAPIRequest.class);
        TvodConnectAPIClient.init(TvodConnectAPIRequest.class);
        // Drops any feed held in memory from an earlier test so the next lines load this server's
        // feed.
        CachingManager.setAppFeed(null);
        SignatureResponseModel policy = new SignatureResponseModel();
        policy.setCountry("US");
        // The policy carries only a country; what storeDataInSharedPreference returns is passed
        // straight on as getAppFeed's first argument.
        AppFeedManager.getAppFeed(AppFeedManager.storeDataInSharedPreference(policy), false);
    }

    @After
    public void tearDown() {
        // Server first, then the cached login metadata and the property, so a later test neither
        // reaches a stopped server nor starts on this test's login screen data.
        server.stop();
        CachingManager.setLoginUiMetaData(null);
        System.clearProperty(AppConstants.SERVER_URL_PROPERTY);
    }

    /**
     * Tries up to 200 times, idling the main looper and sleeping 25 ms between checks, so about
     * five seconds of wall time. It does not fail on timeout; the assertion after it reports that.
     * The last idle runs the callbacks posted by the work that made the condition true.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the screen out and taps what shows this text (or the row that holds it). */
    private static void tap(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        int exactly = View.MeasureSpec.EXACTLY;
        // Forces one layout pass at 720 by 2560 px before searching, so lists have created their
        // rows and visibility is settled.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, exactly), View.MeasureSpec.makeMeasureSpec(2560, exactly));
        root.layout(0, 0, 720, 2560);
        // If no shown view has this text, find returns null and the parent walk below throws. The
        // walk climbs to the first view with a click listener, so tapping a label inside a row
        // clicks the row.
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // Matches exact characters and only views that are shown, meaning this view and all its
        // ancestors are visible. The search is depth-first, so the first match in child order
        // wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void confirmDialog() {
        // Throws a NullPointerException if no AlertDialog has been shown in this test.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in on the sign-in screen (the server takes the password) and returns its result. */
    private LoginActivity signInOn(Intent intent, String answer) throws InterruptedException {
        // The same intent can be used for several attempts; each call builds a new login screen
        // from it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.<TextView>findViewById(R.id.loginEmailInput).setText("ann@example.test");
        login.<TextView>findViewById(R.id.loginPasswordInput).setText("secret");
        // A null answer makes the server reply 401 with no body, the wrong-password case;
        // otherwise it replies 200 with the JSON. The reply is set before the click so the request
        // finds it.
        server.answer("POST", "/app_users/sign_in", answer == null ? 401 : 200, answer);
        login.findViewById(R.id.loginSubmitButton).performClick();
        // Done when the screen finishes (accepted) or shows a message (refused).
        waitFor(() -> login.isFinishing() || login.<TextView>findViewById(R.id.loginMessageText).length() > 0);
        return login;
    }

    private static void signIn() {
        // Marks the user signed in by storing a token directly, with no server call.
        PersistentManager.setAuthToken("token-1");
        PersistentManager.setIsUserAuthenticationDone(true);
    }

    @Test
    public void logOutClearsTheAccountWhenTheServerConfirmsWithNoBodyOrNoLongerTakesTheToken() throws Exception {
        // Runs the whole flow once per status: 204 is a success with no body, 401 a token the
        // server no longer takes, and both must end signed out. Sign-in and the profile are set
        // again in each pass because the first pass clears them.
        for (int status : new int[]{204, 401}) {
            server.answer("POST", "/app_users/logout", status, null);
            signIn();
            PersistentManager.setProfileIdentifier("profile-1");
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

            tap(settings, "Log out");
            confirmDialog();
            waitFor(() -> !PersistentManager.isUserAuthenticationDone());

            assertFalse(PersistentManager.isUserAuthenticationDone());
            // After logout the token reads as an empty string, while the profile identifier reads
            // as null.
            assertEquals("", PersistentManager.getAuthToken());
            assertNull(PersistentManager.getProfileIdentifier());
        }
    }

    @Test
    public void onScreenSignInRefusesAWrongPasswordAndSignsInWithTheRightOne() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, "Sign in");
        // The login intent is taken once and used for both attempts below.
        Intent started = shadowOf(settings).getNextStartedActivity();

        LoginActivity refused = signInOn(started, null);
        assertEquals(refused.getString(R.string.invalid_login_unauthorized_access),
                refused.<TextView>findViewById(R.id.loginMessageText).getText().toString());
        // A refused attempt leaves the screen open for another try.
        assertFalse(refused.isFinishing());

        // The reply lists one profile, whose identifier is expected to become the stored profile.
        LoginActivity login = signInOn(started, "{\"token\": \"token-2\", \"profiles\": [{\"identifier\": \"p-2\"}]}");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("token-2", PersistentManager.getAuthToken());
        assertEquals("p-2", PersistentManager.getProfileIdentifier());
    }

    @Test
    public void purchasePromptResumesThePurchaseAfterSignIn() throws Exception {
        // The field is static, so it is cleared first; otherwise a value left by an earlier test
        // could pass the final check.
        BaseActivity.sku = null;
        SubscriptionActivity shop = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();

        // Taps the first product; with no one signed in, a dialog offers sign-in, and confirming
        // it starts the login screen for a result.
        shop.<ViewGroup>findViewById(R.id.subscriptionList).getChildAt(0).performClick();
        confirmDialog();
        IntentForResult started = shadowOf(shop).getNextStartedActivityForResult();
        LoginActivity login = signInOn(started.intent, "{\"token\": \"token-2\"}");
        // Hands the login result back to the shop by hand, since the two controllers are not
        // linked. The shop is then expected to resume with the tapped product's sku.
        shadowOf(shop).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        assertEquals("premium.monthly", BaseActivity.sku);
    }

    @Test
    public void watchOnAnRRatedItemAsksForTheParentalCode() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With a user signed in, the main screen loads the served feed, and this taps the item row
        // with that title to open its page.
        tap(main, "Free Late Show");

        main.findViewById(R.id.relativeViewWatch).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);

        assertEquals(ParentalLockActivity.class.getName(), started[0].getComponent().getClassName());
        // The extra must be 16; 0 is the default returned when the extra is missing, so a missing
        // extra also fails.
        assertEquals(16, started[0].getIntExtra("PARENTAL_LOCK_ACTIVITY_FLOW_KEY", 0));
    }

    @Test
    public void aVerifiedStorePurchaseIsSavedAsTheUsersEntitlement() throws Exception {
        signIn();
        server.answer("POST", "/v1/entitlements", 201, "{\"code\": \"created\"}");
        SaveEntitlementRequestModel request = new SaveEntitlementRequestModel();
        request.setProduct_id("movie.own");
        request.setBundle_token("tok-own");
        // The request model is placed in AppConstants before the receipt call, and its bundle
        // token is what the saved entitlement list must contain once the server answers 201.
        AppConstants.setEntitlementRequestModel(request);

        // What the store hands on once it has verified the purchase.
        PurchaseSynUtils.createRequestForSendReceiptOnServer(true, "t-1", "movie.own", "o-1", null);
        // Checks for null first, because the list is not there until the first save.
        waitFor(() -> PersistentManager.getSavedEntitlementList() != null && PersistentManager.getSavedEntitlementList().contains("tok-own"));

        assertTrue(PersistentManager.getSavedEntitlementList().contains("tok-own"));
    }

    @Test
    public void subMenuRowOpensOnTheSettingsStackAndBackReturns() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        tap(settings, "Legal");
        // The first stack holds the settings root plus the opened Legal screen.
        assertEquals(2, settings.mStacks.get(0).size());
        assertNotNull(find(settings.getWindow().getDecorView(), "Terms of use"));

        // Back pops the sub menu screen; the activity stays open with its root screen.
        settings.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, settings.mStacks.get(0).size());
        assertFalse(settings.isFinishing());
    }
}
