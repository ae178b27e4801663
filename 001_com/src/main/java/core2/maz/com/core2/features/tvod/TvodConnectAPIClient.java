/*
 * init makes one OkHttpClient and one Retrofit proxy of the given interface and keeps both in
 * static fields. getRequest only hands back that proxy, so it is null until init has run, and a
 * base URL changed later takes effect only if init runs again.
 */
package core2.maz.com.core2.features.tvod;

import android.os.Handler;
import android.os.Looper;

import core2.maz.com.core2.constants.AppConstants;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the TVOD account API. Its base URL is AppConstants.getBaseUrlTvOd(), read
 * when init runs (MyApplication.onCreate).
 */
public class TvodConnectAPIClient {

    public static OkHttpClient okHttpClient;
    private static TvodConnectAPIRequest request;

    public static void init(Class<TvodConnectAPIRequest> service) {
        okHttpClient = new OkHttpClient.Builder().build();
        // A slash is added after the base URL because Retrofit refuses one that lacks it.
        // Callbacks are posted to the main looper, so enqueue callbacks may touch views.
        request = new Retrofit.Builder()
                .baseUrl(AppConstants.getBaseUrlTvOd() + "/")
                .client(okHttpClient)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }

    public static TvodConnectAPIRequest getRequest() {
        return request;
    }
}
