/*
 * Every method only builds an unstarted Retrofit Call; nothing goes out until the caller runs
 * execute or enqueue. Bodies and replies are JSON through the client's Gson converter. Methods
 * that need a signed-in user take the whole Authorization value as an argument, because the client
 * built in init adds no header of its own. Nullable @Query and @Field arguments are left out of
 * the request when null, while a null @Path or @Body makes Retrofit fail when it builds the
 * request.
 */
package core2.maz.com.core2.features.tvod

import com.torritra.features.pin.TokenResponse
import core2.maz.com.core2.data.api.responsemodel.AdobeAccessTokenResponse
import core2.maz.com.core2.data.api.responsemodel.AdobeClientRegistrationRequest
import core2.maz.com.core2.data.api.responsemodel.AdobeClientRegistrationResponse
import core2.maz.com.core2.data.api.responsemodel.AdobeRegisterCodeResponse
import core2.maz.com.core2.data.api.responsemodel.AppUsageRequestModal
import core2.maz.com.core2.data.api.responsemodel.AppUsageResponseModal
import core2.maz.com.core2.data.api.responsemodel.DeleteDownloadModel
import core2.maz.com.core2.data.api.responsemodel.GetDownloadUrlModelResponse
import core2.maz.com.core2.data.api.responsemodel.GetDownloadsModelResponse
import core2.maz.com.core2.data.api.responsemodel.GetEntitlementResponseModel
import core2.maz.com.core2.data.api.responsemodel.ParentalLockConfiguredResponse
import core2.maz.com.core2.data.api.responsemodel.ParentalLockEmailIdResponse
import core2.maz.com.core2.data.api.responsemodel.ParentalLockRequest
import core2.maz.com.core2.data.api.responsemodel.ParentalLockResponse
import core2.maz.com.core2.data.api.responsemodel.PostDownloadModel
import core2.maz.com.core2.data.api.responsemodel.PostDownloadModelResponse
import core2.maz.com.core2.data.api.responsemodel.SaveEntitlementRequestModel
import core2.maz.com.core2.data.api.responsemodel.SaveEntitlementResponseModel
import core2.maz.com.core2.data.api.responsemodel.SavedArticlesResponseModel
import core2.maz.com.core2.data.api.responsemodel.SignatureResponseModel
import core2.maz.com.core2.data.model.RegisterUserModel
import core2.maz.com.core2.features.tvod.model.requestModel.PolicyRequestModel
import core2.maz.com.core2.features.tvod.model.requestModel.SaveAnonymousStreamRequestModel
import core2.maz.com.core2.features.tvod.model.requestModel.SaveItemRequestModel
import core2.maz.com.core2.features.tvod.model.requestModel.SaveStreamRequestModel
import core2.maz.com.core2.features.tvod.model.requestModel.TvodResetRequest
import core2.maz.com.core2.features.tvod.model.requestModel.TvodWebsiteLoginRequest
import core2.maz.com.core2.features.tvod.model.responseModel.LoginResponse
import core2.maz.com.core2.features.tvod.model.responseModel.SaveItemResponseModel
import core2.maz.com.core2.features.tvod.model.responseModel.SavedItemsResponseModel
import core2.maz.com.core2.features.tvod.model.responseModel.StreamPostResponseModel
import core2.maz.com.core2.features.tvod.model.responseModel.StreamResponseModel
import core2.maz.com.core2.features.tvod.model.responseModel.TvodPollingLoginResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The TVOD account API (sign-in, policy, entitlements, streams, saved items, downloads, parental
 * lock, app usage), at the paths of TvodApiConstant under TvodConnectAPIClient's base URL. Calls
 * with a full URL (@Url) go where the URL says.
 */
interface TvodConnectAPIRequest {

    @POST(TvodApiConstant.POLICY_API_CALL)
    fun getPolicy(@Body request: PolicyRequestModel): Call<SignatureResponseModel>

    /**
     * Sends the website login request without an Authorization header.
     */
    @POST(TvodApiConstant.WEBSITE_LOGIN_TOKEN)
    fun getToken(@Body request: TvodWebsiteLoginRequest): Call<TokenResponse>

    /**
     * Uses the same endpoint and body as getToken, with four Adobe device query parameters added.
     * Any of them passed as null is simply not sent, so with all four null the request matches
     * getToken.
     */
    @POST(TvodApiConstant.WEBSITE_LOGIN_TOKEN)
    fun getDeviceCodesForAdobePrimeTime(
        @Query("provider") provider: String?,
        @Query("adobe_device_id") adobeDeviceId: String?,
        @Query("adobe_device_code") adobeDeviceCode: String?,
        @Query("adobe_device_info") adobeDeviceInfo: String?,
        @Body request: TvodWebsiteLoginRequest
    ): Call<TokenResponse>

    @GET
    fun sendTvodOttLoginPollingRequest(@Url url: String): Call<TvodPollingLoginResponse>

    /**
     * Also goes to a caller-given absolute URL, with the registration request sent as its JSON
     * body.
     */
    @POST
    fun registerAdobeClient(@Url url: String, @Body request: AdobeClientRegistrationRequest): Call<AdobeClientRegistrationResponse>

    /**
     * Sends a form-encoded body, not JSON. A null client_id or client_secret is left out of the
     * form, while grant_type is always sent.
     */
    @FormUrlEncoded
    @POST
    fun requestAdobeAccessToken(
        @Url url: String,
        @Field("client_id") client_id: String?,
        @Field("client_secret") client_secret: String?,
        @Field("grant_type") grant_type: String
    ): Call<AdobeAccessTokenResponse>

    /**
     * Sends the token in the Authorization header exactly as passed, so any scheme prefix must
     * already be in authToken; deviceId is sent as a form field.
     */
    @FormUrlEncoded
    @POST
    fun requestAdobeRegisterCode(
        @Url url: String,
        @Header("Authorization") authToken: String,
        @Field("deviceId") deviceId: String
    ): Call<AdobeRegisterCodeResponse>

    /**
     * Reads whether the account behind authKey has a parental lock code set.
     */
    @GET(TvodApiConstant.IS_PARENT_LOCK_CONFIGURED)
    fun isParentalLockConfigured(@Header("Authorization") authKey: String): Call<ParentalLockConfiguredResponse>

    /**
     * Sends the new code as a JSON body in a ParentalLockRequest.
     */
    @POST(TvodApiConstant.SET_PARENT_LOCK)
    fun setParentalLockCode(@Header("Authorization") authKey: String, @Body request: ParentalLockRequest): Call<ParentalLockResponse>

    /**
     * Takes the same request type as setParentalLockCode but goes to the validation path.
     */
    @POST(TvodApiConstant.VALIDATE_PARENT_LOCK)
    fun validateParentalLockCode(@Header("Authorization") authKey: String, @Body request: ParentalLockRequest): Call<ParentalLockResponse>

    /**
     * Has no body, so the account is chosen only by authKey.
     */
    @POST(TvodApiConstant.RESET_PARENT_LOCK)
    fun resetParentalLockCode(@Header("Authorization") authKey: String): Call<ParentalLockResponse>

    /**
     * profileIdentifier fills the {id} segment of the path, so a null value fails before anything
     * is sent.
     */
    @GET(TvodApiConstant.GET_USERS_EMAIL_ID)
    fun getUsersEmailId(@Header("Authorization") authKey: String, @Path("id") profileIdentifier: String?): Call<ParentalLockEmailIdResponse>

    /**
     * A GET and a POST share this path: this one reads the entitlements and saveEntitlement writes
     * one.
     */
    @GET(TvodApiConstant.ENTITLEMENTS_API_CALL)
    fun getEntitlement(@Header("Authorization") authKey: String): Call<GetEntitlementResponseModel>

    /**
     * The parameter is nullable, but a null body makes Retrofit fail when it builds the request.
     */
    @POST(TvodApiConstant.ENTITLEMENTS_API_CALL)
    fun saveEntitlement(@Header("Authorization") authKey: String, @Body request: SaveEntitlementRequestModel?): Call<SaveEntitlementResponseModel>

    /**
     * cid fills the {cid} path segment. localeId and page are primitive Ints, so they are always
     * sent, even as 0.
     */
    @GET(TvodApiConstant.DYNAMIC_COLLECTION_LIST)
    fun fetchDynamicList(
        @Header("Authorization") authKey: String,
        @Path("cid") cid: String?,
        @Query("locale_id") localeId: Int,
        @Query("language") language: String,
        @Query("app_id") appId: String,
        @Query("device") device: String,
        @Query("key") key: String,
        @Query("platform") platform: String,
        @Query("page") page: Int
    ): Call<SavedArticlesResponseModel>

    /**
     * Returns one page of stream records. language is left out of the query when null.
     */
    @GET(TvodApiConstant.STREAM_API_CALL)
    fun getStreams(
        @Header("Authorization") authKey: String,
        @Query("page") page: Int,
        @Query("locale_id") localeId: Int,
        @Query("language") language: String?
    ): Call<StreamResponseModel>

    /**
     * Posts to the same path that getStreams reads.
     */
    @POST(TvodApiConstant.STREAM_API_CALL)
    fun saveStreams(@Header("Authorization") authKey: String, @Body request: SaveStreamRequestModel?): Call<StreamPostResponseModel>

    /**
     * Carries no Authorization header; the app, content, progress and first-play flag all travel
     * in the body.
     */
    @POST(TvodApiConstant.ANONYMOUS_STREAM_API_CALL)
    fun saveAnonymousStreams(@Body request: SaveAnonymousStreamRequestModel?): Call<StreamPostResponseModel>

    /**
     * Sends no Authorization header, because the LoginResponse is what yields one.
     */
    @POST(TvodApiConstant.SIGN_IN_CALL_API_TVOD)
    fun signInTvod(@Body request: RegisterUserModel): Call<LoginResponse>

    @POST(TvodApiConstant.NEW_SIGN_UP_CALL_API_TVOD)
    fun signUpTvod(@Body request: RegisterUserModel): Call<LoginResponse>

    /**
     * The Void reply drops any body, so only the HTTP status tells success from failure.
     */
    @POST(TvodApiConstant.FORGOT_PASSWORD_EMAIL_API_TVOD)
    fun forgotPasswordTvod(@Body request: TvodResetRequest): Call<Void>

    /**
     * Ends the session of authKey; the reply body is dropped.
     */
    @POST(TvodApiConstant.SIGN_OUT_API_TVOD)
    fun signOutTvOd(@Header("Authorization") authKey: String): Call<Void>

    /**
     * Uses the same page, locale and language query shape as getStreams.
     */
    @GET(TvodApiConstant.GET_SAVED_ITEM_LIST_API_CALL)
    fun getSavedItemList(
        @Header("Authorization") authKey: String,
        @Query("page") page: Int,
        @Query("locale_id") localeId: Int,
        @Query("language") language: String?
    ): Call<SavedItemsResponseModel>

    /**
     * Saves one item for the account given by authKey.
     */
    @POST(TvodApiConstant.SAVE_ITEM_API_CALL)
    fun saveItem(@Header("Authorization") authKey: String, @Body request: SaveItemRequestModel): Call<SaveItemResponseModel>

    /**
     * The item's cid fills the {id} path segment. The reply is declared as a String and read
     * through the Gson converter.
     */
    @DELETE(TvodApiConstant.DELETE_ITEM_API_CALL)
    fun deleteItem(
        @Header("Authorization") authKey: String,
        @Path("id") cid: String?,
        @Query("locale_id") localeId: Int,
        @Query("language") language: String?
    ): Call<String>

    /**
     * Unlike the other paged calls, page comes after language here; Retrofit names each parameter
     * explicitly, so the order has no effect.
     */
    @GET(TvodApiConstant.GET_DOWNLOADS)
    fun getDownload(
        @Header("Authorization") authKey: String,
        @Query("locale_id") localeId: Int,
        @Query("language") language: String?,
        @Query("page") page: Int
    ): Call<GetDownloadsModelResponse>

    /**
     * cid is sent here as a query parameter, not a path segment.
     */
    @GET(TvodApiConstant.GET_DOWNLOAD_URL)
    fun getDownloadUrl(
        @Header("Authorization") authKey: String,
        @Query("cid") cid: String?,
        @Query("language") language: String?,
        @Query("locale_id") localeId: Int,
        @Query("platform") platform: String?
    ): Call<GetDownloadUrlModelResponse>

    /**
     * Records a download for the account given by authKey.
     */
    @POST(TvodApiConstant.POST_DOWNLOADS)
    fun postDownload(@Header("Authorization") authKey: String, @Body request: PostDownloadModel): Call<PostDownloadModelResponse>

    @HTTP(method = "POST", path = TvodApiConstant.DELETE_DOWNLOADS, hasBody = true)
    fun deleteDownload(@Header("Authorization") authKey: String, @Body request: DeleteDownloadModel): Call<Void>

    /**
     * Carries no Authorization header; everything the server receives is in the
     * AppUsageRequestModal.
     */
    @POST(TvodApiConstant.APP_USAGES)
    fun sendTvodAppUsage(@Body request: AppUsageRequestModal): Call<AppUsageResponseModal>
}
