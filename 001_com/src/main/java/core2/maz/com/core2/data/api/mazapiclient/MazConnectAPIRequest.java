/*
 * Declares the server calls as Retrofit methods, each returning a Call that the caller runs or
 * enqueues, for example with MazConnectAPICallback. Methods with a fixed path resolve it under the
 * client's base URL. Methods taking an @Url parameter go to whatever URL the caller passes.
 * Request and answer bodies are converted by the client's Gson converter.
 */
package core2.maz.com.core2.data.api.mazapiclient;

import com.torritra.features.pin.TokenResponse;

import core2.maz.com.core2.data.api.requestmodel.AnalyticsRequestModel;
import core2.maz.com.core2.data.api.requestmodel.ArticleProgressRequestModel;
import core2.maz.com.core2.data.api.requestmodel.MazReportingRequestModel;
import core2.maz.com.core2.data.api.responsemodel.ArticlesProgressResponseModel;
import core2.maz.com.core2.data.model.GAMPResponseModel;
import core2.maz.com.core2.data.model.LoginResponseModel;
import core2.maz.com.core2.data.model.PrintSubscribeData;
import core2.maz.com.core2.data.model.RegisterUserModel;
import core2.maz.com.core2.data.model.ResponseModel;
import core2.maz.com.core2.data.model.SaveHtmlResponseContainer;
import core2.maz.com.core2.features.livechannels.jwplayer.LiveChannelResponse;
import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The content and user API of the app's server: the feed and other files by URL, sign-in, user
 * sync (saved items, reading progress), reports and analytics.
 */
public interface MazConnectAPIRequest {

    /** Any JSON (or other) file by its URL: the app feed, a section, an article's resources. */
    @GET
    Call<ResponseBody> getJsonResponse(@Url String url);

    /** The offline package of an article (its HTML, images and resources). */
    @GET
    Call<SaveHtmlResponseContainer> getHtmlResponse(@Url String url);

    /**
     * Posts the registration data as a JSON body and parses the answer into a TokenResponse.
     */
    @POST("user_sync/api/v2/app_users/token")
    Call<TokenResponse> getToken(@Body RegisterUserModel registerUserModel);

    /**
     * One GET per call, to a URL the caller builds; the body parses into LoginResponseModel.
     */
    @GET
    Call<LoginResponseModel> sendOttLoginPollingRequest(@Url String url);

    /**
     * Same pattern as the login request, with the body parsed into LiveChannelResponse.
     */
    @GET
    Call<LiveChannelResponse> sendLiveChannelPollingRequest(@Url String url);

    /**
     * Posts the print subscription data to the caller's URL, not to a path under the base URL.
     */
    @POST
    Call<ResponseModel> sendReceiptToForbesServer(@Url String url, @Body PrintSubscribeData printSubscribeData);

    /**
     * For example, userId "42", platform "p" and authCode "c" give
     * user_sync/api/v2/app_users/42/progress?platform=p&auth_code=c.
     */
    @GET("user_sync/api/v2/app_users/{userId}/progress")
    Call<ArticlesProgressResponseModel> getArticlesProgressApi(@Path("userId") String userId, @Query("platform") String platform,
                                                               @Query("auth_code") String authCode);

    /**
     * Same path as the read above, but a POST whose JSON body carries the progress to store.
     */
    @POST("user_sync/api/v2/app_users/{userId}/progress")
    Call<ResponseModel> saveArticlesProgressApi(@Path("userId") String userId, @Body ArticleProgressRequestModel request);

    /**
     * authKey goes unchanged into the Authorization header, and each map entry becomes a field of
     * the JSON body.
     */
    @POST
    Call<ResponseModel> sendPushNotificationToken(@Url String url, @Header("Authorization") String authKey, @Body HashMap<String, Object> body);

    /**
     * Each entry of the map becomes a field of the JSON object sent.
     */
    @POST("user_sync/api/v2/app_users/{userId}/receipts")
    Call<ResponseModel> sendReceipt(@Path("userId") String userId, @Body HashMap<String, Object> body);

    @POST("reports")
    Call<ResponseModel> sendMazReports(@Body MazReportingRequestModel request);

    /**
     * Posts the analytics model as JSON to the URL the caller supplies.
     */
    @POST
    Call<ResponseModel> sendAnalyticsData(@Url String url, @Body AnalyticsRequestModel analyticsRequestModel);

    /**
     * A bare GET with no body; the answer parses into GAMPResponseModel.
     */
    @GET
    Call<GAMPResponseModel> sendGAMPHit(@Url String url);
}
