package core2.maz.com.core2.data.api.mazapiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;

import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.model.Feed;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.data.model.SaveHtmlResponseContainer;
import core2.maz.com.core2.stubs.ContentServer;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * The app's client, pointed at the local content server by the server-URL setting, reads the sample
 * feed into the app's model; a missing file takes the callback's error path.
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
    public void readsTheSampleFeedFromTheConfiguredServer() throws Exception {
        Call<ResponseBody> call = MazConnectAPIClient.getRequest().getJsonResponse(AppConstants.getBaseUrl() + "/feed.json");

        Feed feed = new Gson().fromJson(call.execute().body().string(), Feed.class);

        assertEquals(4, feed.getSections().size());
        ArrayList<Menu> home = feed.getSections().get(0).getMenus();
        String[] types = {"vid", "article", "audio", "pdf", "live"};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], home.get(i).getType());
        }
        Menu series = feed.getSections().get(3).getMenus().get(1);
        assertEquals("Episode 2", series.getMenus().get(1).getTitle());
        assertEquals(server.getBaseUrl() + "/articles/city-council.html", home.get(1).getContentUrl());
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
