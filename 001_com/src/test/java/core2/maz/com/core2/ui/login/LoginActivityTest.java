/*
 * Runs the sign-in screen against a local ContentServer serving the "account/login" test
 * resources, with its address published through the server URL system property. setUp() starts the
 * server, initialises the two API clients after setting that property, and stores an empty
 * signature before any screen opens. The test then idles the looper until the screen finishes and
 * checks the address shown, the result code and the stored token.
 */
package core2.maz.com.core2.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPIRequest;
import core2.maz.com.core2.data.api.responsemodel.SignatureResponseModel;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;

/**
 * Website sign-in (TVOD device code): the screen shows the sign-in address the server gives, polls
 * until the server reports the sign-in, stores the user's token and returns RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * A new server for each test, stopped in tearDown() together with the property.
     */
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(Paths.get(getClass().getResource("/account/login").toURI()));
        System.setProperty(AppConstants.SERVER_URL_PROPERTY, server.getBaseUrl());
        MazConnectAPIClient.init(MazConnectAPIRequest.class);
        TvodConnectAPIClient.init(TvodConnectAPIRequest.class);
        // What the start's policy call stores before any screen opens.
        PersistentManager.setSignatureInfo(new SignatureResponseModel());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(AppConstants.SERVER_URL_PROPERTY);
    }

    @Test
    public void showsTheSignInAddressAndFinishesSignedIn() throws Exception {
        // setup() runs the screen through create, start and resume, which starts its requests.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        TextView address = activity.findViewById(R.id.loginSignInUrl);

        // Up to 200 rounds of idling with 25 ms sleeps, about 5 s in all, stopping as soon as the
        // screen finishes.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }

        assertEquals(server.getBaseUrl() + "/activate/ABC123", address.getText().toString());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(PersistentManager.isUserAuthenticationDone());
        // The stored token must be the one the served reply carries.
        assertEquals("token-1", PersistentManager.getAuthToken());
        // Destroying the controller ends the screen, so none of its work runs on after the test.
        controller.destroy();
    }
}
