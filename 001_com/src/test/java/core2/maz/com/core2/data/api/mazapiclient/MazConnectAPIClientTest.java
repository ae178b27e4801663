package core2.maz.com.core2.data.api.mazapiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.model.SaveHtmlResponseContainer;
import core2.maz.com.core2.stubs.ContentServer;
import retrofit2.Call;

/**
 * The app's client, pointed at the local content server by the server-URL setting: a missing file
 * takes the callback's error path (AppFeedManagerTest reads the sample feed through this client).
 */
public class MazConnectAPIClientTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.startSample();
        System.setProperty(AppConstants.SERVER_URL_PROPERTY, server.getBaseUrl());
        MazConnectAPIClient.init(MazConnectAPIRequest.class);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(AppConstants.SERVER_URL_PROPERTY);
    }

    @Test
    public void missingFileIsAnError() throws Exception {
        Call<SaveHtmlResponseContainer> call = MazConnectAPIClient.getRequest().getHtmlResponse(AppConstants.getBaseUrl() + "/articles/none.json");
        final String[] result = new String[2];

        new MazConnectAPICallback<SaveHtmlResponseContainer>() {
            @Override
            public void onSuccess(SaveHtmlResponseContainer response) {
                result[0] = "success";
            }

            @Override
            public void onError(String error) {
                result[1] = error;
            }
        }.onResponse(call, call.execute());

        assertNull(result[0]);
        assertEquals("404", result[1].split(" ")[0]);
    }
}
