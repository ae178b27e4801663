package core2.maz.com.core2.data.api.mazapiclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that reduces a result to a body (onSuccess) or an error text (onError): an
 * answer other than 2xx, a 2xx without a body, or a failed request.
 */
public abstract class MazConnectAPICallback<T> implements Callback<T> {

    public abstract void onSuccess(T response);

    public abstract void onError(String error);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(response.body());
        } else {
            onError(response.code() + " " + response.message());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(t != null && t.getMessage() != null ? t.getMessage() : "Unknown error. Please try again");
    }
}
