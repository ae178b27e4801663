package core2.maz.com.core2.data.api.mazapiclient;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.requestmodel.ArticleProgressRequestModel;
import core2.maz.com.core2.data.api.requestmodel.MazReportingRequestModel;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.data.model.ResponseModel;
import core2.maz.com.core2.features.feedrefresh.RefreshMazIdFeed;
import core2.maz.com.core2.features.tvod.TvodApiManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.utills.OnApiSuccessListener;
import com.onesignal.OSDeviceState;
import com.onesignal.OneSignal;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Calls of the app's server that screens start: push registration, reports, reading progress,
 * saved items, sign-out and image downloads.
 */
public class ApiManager {

    private static final String TAG = ApiManager.class.getSimpleName();

    /** Logs the answer of a call whose result nobody waits for. */
    private static <T> MazConnectAPICallback<T> logOnly(final String call) {
        return new MazConnectAPICallback<T>() {
            @Override
            public void onSuccess(T response) {
                Log.d(TAG, call + " sent");
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, call + " failed: " + error);
            }
        };
    }

    /**
     * Registers the device's push token (the push service's, else the one stored before) for the
     * signed-in user whose auth token is given, with whether the app uses geofencing. Without a
     * push token there is nothing to register.
     */
    public static void sendPushNotificationCall(String authToken, boolean isGeoFence) {
        OSDeviceState deviceState = OneSignal.getDeviceState();
        String token = deviceState != null && deviceState.getPushToken() != null
                ? deviceState.getPushToken() : PersistentManager.getDeviceToken();
        if (token == null || token.isEmpty()) {
            return;
        }
        PersistentManager.setDeviceToken(token);
        HashMap<String, Object> body = new HashMap<>();
        body.put("token", token);
        body.put("app_id", AppConstants.APP_ID);
        body.put("platform", AppConstants.isAmazon ? "amazon" : "android");
        body.put("geo_fence", isGeoFence);
        body.put("enabled", PersistentManager.getIsNotificationEnabledForDevice());
        MazConnectAPIClient.getRequest()
                .sendPushNotificationToken(AppConstants.getBaseUrlTvOd() + AppConstants.TVOD_URL_PUSH_NOTIFICATION, "Bearer " + authToken, body)
                .enqueue(ApiManager.<ResponseModel>logOnly("Push registration"));
    }

    /** Sends the stored push token again, after the user turned notifications on or off. */
    public static void makePushNotificationApiCall(Activity activity) {
        sendPushNotificationCall(PersistentManager.getAuthToken(), CachingManager.getAppFeed() != null && CachingManager.getAppFeed().isGeoFence());
    }

    /** Sends a usage report; once an app-usage report is sent, the next usage period starts. */
    public static void sendMazReports(MazReportingRequestModel model, final boolean isAppUsage) {
        MazConnectAPIClient.getRequest().sendMazReports(model).enqueue(new MazConnectAPICallback<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel response) {
                if (isAppUsage) {
                    PersistentManager.setAppUsageStartTime(System.currentTimeMillis());
                    PersistentManager.setAppUsageEndTime(0);
                }
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "Report failed: " + error);
            }
        });
    }

    /** Sends the user's reading and playing progress. */
    public static void callSaveArticlesProgressApi(String userId, ArticleProgressRequestModel model, boolean isSync) {
        MazConnectAPIClient.getRequest().saveArticlesProgressApi(userId, model)
                .enqueue(ApiManager.<ResponseModel>logOnly("Progress"));
    }

    /** Fetches the user's saved items into the cache, then tells the listener. */
    public static void getSaveArticlesFromServer(OnApiSuccessListener listener, RefreshMazIdFeed refreshMazIdFeed) {
        TvodApiManager.INSTANCE.makeTvodSaveArticlesApi(listener, refreshMazIdFeed, 1);
    }

    /** Keeps the user's saved items in the cache. */
    public static void cacheSavedItems(ArrayList<Menu> items) {
        ArrayList<String> identifiers = new ArrayList<>();
        for (Menu menu : items) {
            if (menu != null) {
                identifiers.add(menu.getIdentifier());
            }
        }
        CachingManager.setSaveItemList(items);
        CachingManager.setSaveList(identifiers);
    }

    /** Ends the refresh of a feed that depends on the user's data (saved items, lists). */
    public static void pullRefreshMazIdFeeds(RefreshMazIdFeed refreshMazIdFeed) {
        if (refreshMazIdFeed != null) {
            refreshMazIdFeed.finishMazIdFeedRefresh();
        }
    }

    /** Signs the user out on the server; the listener hears the result. */
    public static void logoutFromApp(Activity activity, OnApiSuccessListener listener) {
        TvodApiManager.INSTANCE.logout(listener);
    }

    /** Downloads an image to folder/imageName (or to imageName as a path when folder is empty). */
    public static void downloadAndSaveSponsorImage(String imageUrl, String imageName, String folder) {
        final File file = folder == null || folder.isEmpty() ? new File(imageName) : new File(folder, imageName);
        MazConnectAPIClient.getRequest().getJsonResponse(imageUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    Log.e(TAG, "Image " + imageUrl + ": " + response.code());
                    return;
                }
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Image " + imageUrl + " not saved", e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "Image " + imageUrl + " not fetched", t);
            }
        });
    }
}
