package core2.maz.com.core2.data.api.apiclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import core2.maz.com.core2.constants.AppConstants;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the subscriber account API, with an HTTP cache in the app's cache
 * directory; its base URL is AppConstants.getBaseUrl().
 */
public class BConnectAPIClient {

    private static final long CACHE_SIZE = 1024 * 1024;

    private static BConnectAPIRequest request;

    public static void init(Class<BConnectAPIRequest> service, Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(new Cache(context.getCacheDir(), CACHE_SIZE))
                .build();
        request = new Retrofit.Builder()
                .baseUrl(AppConstants.getBaseUrl() + "/")
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }

    public static BConnectAPIRequest getRequest() {
        return request;
    }
}
