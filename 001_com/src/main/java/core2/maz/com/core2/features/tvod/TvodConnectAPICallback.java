/*
 * A Retrofit Callback base that reduces every result to exactly one of onSuccess,
 * onAuthorizationFailed or onError. onResponse switches on the status code, and for 200/201/204,
 * 401 and 403 it also looks at the request path and method. Error text comes from errorString,
 * which reads the JSON error body, then falls back to the HTTP reason and finally to a generic
 * string resource. Transport failures go to onError with the throwable's message.
 */
package core2.maz.com.core2.features.tvod;

import android.text.TextUtils;
import android.util.Log;

import core2.maz.com.core2.R;
import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.features.tvod.model.responseModel.SaveStreamResponse;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.GenericUtilsKt;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class TvodConnectAPICallback<T> implements Callback<T> {

    private final String TAG = TvodConnectAPICallback.class.getSimpleName();

    public abstract void onSuccess(T response);

    public abstract void onAuthorizationFailed();

    public abstract void onError(String error);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Falls back to a fixed English text when there is no throwable or it has no message.
        final String message = t != null && t.getMessage() != null
                ? t.getMessage() : "Unknown error. Please try again";
        onError(message);
    }


    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Path only, with no host or query, so the contains checks below match path fragments.
        String url =call.request().url().encodedPath();
        int responseCode =response.raw().code();
        String httpMethod =call.request().method();
        switch (responseCode) {
            case TvodApiConstant.HTTP_SUCCESS_CODE_POST:
            case TvodApiConstant.HTTP_SUCCESS_CODE:
            case TvodApiConstant.HTTP_SUCCESS_CODE_SIGNOUT_TVOD:
                T resp = response.body();
                // On these POST endpoints an empty body still counts as success; elsewhere a null
                // body becomes onError with the code, e.g. "204".
                if (GenericUtilsKt.isAPIEndPointContainsInUrl(url) && httpMethod.equalsIgnoreCase("POST")) {
                    onSuccess(resp);
                } else {
                    if (resp != null) {
                        onSuccess(resp);
                    } else {
                        onError(responseCode + "");
                    }
                }
                break;

            case TvodApiConstant.HTTP_ERROR_CODE:
                onError(errorString(response));
                break;

            case 401:
                // On these POSTs, sign-out aside, a 401 is treated as bad credentials and shown as
                // a message. The generic text is replaced by the unauthorized-access text.
                if (GenericUtilsKt.isAPIEndPointContainsInUrl(url) && httpMethod.equalsIgnoreCase("POST")
                        && !url.contains(TvodApiConstant.SIGN_OUT_API_TVOD)) {
                    String errorMessage = errorString(response);
                    onError((MyApplication.getAppContext().getString(R.string.text_some_error_occurred).equalsIgnoreCase(errorMessage))
                            ? MyApplication.getAppContext().getString(R.string.invalid_login_unauthorized_access) : errorMessage);
                } else {
                    // Any other 401, including sign-out, counts as an expired or missing
                    // authorization.
                    onAuthorizationFailed();
                }
                break;
            case 403:
                if (url.contains(TvodApiConstant.STREAM_API_CALL) && httpMethod.equalsIgnoreCase("POST")) {
                    // This assumes T is SaveStreamResponse for stream POSTs. The error is sent as
                    // "403:<max>"; Retrofit keeps a refused call's body in its error body.
                    SaveStreamResponse saveStreamResponse = (SaveStreamResponse) response.body();
                    if (saveStreamResponse != null) {
                        onError(responseCode + ":" + saveStreamResponse.getMax());
                    } else {
                        // A 403 body is null in Retrofit, so the max is read from the error body
                        // instead, e.g. {"max": 3} gives "403:3", or "403:0" when absent.
                        onError(responseCode + ":" + maxInErrorBody(response));
                    }
                } else if (url.contains(TvodApiConstant.VALIDATE_PARENT_LOCK) && httpMethod.equalsIgnoreCase("POST")) {
                    // A failed parental-lock check shows the server's own error text.
                    onError(errorString(response));
                } else {
                    // Other 403s report just "403".
                    onError(String.valueOf(responseCode));
                }
                break;
            default:
                // Covers every remaining code, such as 400 or 5xx.
                onError(errorString(response));
        }
    }

    /** The "max" of a refused stream's error body ({"max": 3}); 0 when it has none. */
    private int maxInErrorBody(Response<T> response) {
        try {
            // An OkHttp response body can be read only once, and each branch reads it through just
            // one helper; a null error body throws here and yields 0.
            return new JSONObject(response.errorBody().string()).optInt("max");
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Precedence: a top-level "error" string, then the first of email, app or app_id under
     * "errors", then the HTTP reason phrase, then the generic resource text.
     */
    private String errorString(Response<T> response) {
        String message = "";

        if (!AppUtils.isEmpty(response)) {
            try {
                if (!AppUtils.isEmpty(response.errorBody())) {
                    Log.e("errorBody", "" + response.errorBody());
                    JSONObject errorBody = new JSONObject(response.errorBody().string());
                    if (errorBody.has("error")) {
                        message = errorBody.getString("error");
                    } else if (errorBody.has("errors")) {
                        JSONObject jsonObject = errorBody.getJSONObject("errors");
                        if (jsonObject.has("email")) {
                            // e.g. {"errors":{"email":"has already been taken"}} gives "Email has
                            // already been taken".
                            message = "Email " + jsonObject.getString("email");
                        } else if (jsonObject.has("app")) {
                            message = "app " + jsonObject.get("app").toString();
                        } else if (jsonObject.has("app_id")) {
                            message = "app_id " + jsonObject.get("app_id");
                        }
                    }
                }

                // Falls back to the HTTP reason phrase when the body gave no usable text.
                if (AppUtils.isEmpty(message)) {
                    message = response.message();
                }
            } catch (Exception ex) {
                // A non-JSON body throws before the reason-phrase fallback, so message stays ""
                // and the generic text below is used.
                ex.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(message)) {
            // Also the value that the 401 branch compares against, to detect that no specific
            // error was found.
            message = MyApplication.getAppContext().getString(R.string.text_some_error_occurred);
        }

        return message;
    }
}
