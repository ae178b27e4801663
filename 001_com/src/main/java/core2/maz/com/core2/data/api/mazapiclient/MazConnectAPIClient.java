/*
 * Builds one Retrofit proxy of MazConnectAPIRequest and keeps it in a static field for getRequest,
 * which returns null until init has run.
 */
package core2.maz.com.core2.data.api.mazapiclient;

import android.os.Handler;
import android.os.Looper;

import core2.maz.com.core2.constants.AppConstants;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the app's server; its base URL is AppConstants.getBaseUrl(), read when
 * init runs (MyApplication.onCreate).
 */
public class MazConnectAPIClient {

    private static MazConnectAPIRequest request;

    public static void init(Class<MazConnectAPIRequest> service) {
        // The added "/" lets the interface's relative paths such as "reports" resolve under the
        // base URL; Gson parses the bodies, and callbacks are posted to the main thread.
        request = new Retrofit.Builder()
                .baseUrl(AppConstants.getBaseUrl() + "/")
                .client(new OkHttpClient.Builder().build())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }

    public static MazConnectAPIRequest getRequest() {
        return request;
    }
}
