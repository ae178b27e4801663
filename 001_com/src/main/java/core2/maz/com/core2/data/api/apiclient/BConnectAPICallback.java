package core2.maz.com.core2.data.api.apiclient;

import android.app.Activity;

import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPICallback;

/**
 * Callback of the subscriber account API for a screen: results are dropped once the screen is
 * finishing.
 */
public abstract class BConnectAPICallback<T> extends MazConnectAPICallback<T> {

    private final Activity activity;

    public BConnectAPICallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(retrofit2.Call<T> call, retrofit2.Response<T> response) {
        if (activity == null || !activity.isFinishing()) {
            super.onResponse(call, response);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<T> call, Throwable t) {
        if (activity == null || !activity.isFinishing()) {
            super.onFailure(call, t);
        }
    }
}
