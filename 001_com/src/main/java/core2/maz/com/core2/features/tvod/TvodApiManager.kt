/*
 * Wraps the TVOD backend calls made through TvodConnectAPIClient and routes each result into local
 * persistence, caches and caller callbacks. Most methods read the token from
 * Utils.getTvodAuthToken, build a request (often with locale and language taken from the stored
 * signature info), enqueue it, and handle the callback's three outcomes: success, authorization
 * failure and error. Many authorization-failure branches call logout(null), which ends in
 * onLogoutSuccess wiping tokens, consents, saved items, entitlements, preferences and downloads.
 * Paged fetches of dynamic lists and streams call themselves with page + 1 until the server
 * reports the last page. getSignatureTvod instead runs synchronously and may restart the app at
 * SplashActivity or RetryActivity.
 */
package core2.maz.com.core2.features.tvod

import android.content.Context
import android.content.Intent
import android.util.Log

import com.facebook.login.LoginManager
import com.google.gson.Gson

import core2.maz.com.core2.R
import core2.maz.com.core2.application.MyApplication
import core2.maz.com.core2.constants.AppConfig
import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.data.api.AppFeedManager
import core2.maz.com.core2.data.api.DownloadFeedManager
import core2.maz.com.core2.data.api.mazapiclient.ApiManager
import core2.maz.com.core2.data.api.mazapiclient.ApiUtils
import core2.maz.com.core2.data.api.responsemodel.AppUsageRequestModal
import core2.maz.com.core2.data.api.responsemodel.AppUsageResponseModal
import core2.maz.com.core2.data.api.responsemodel.DeleteDownloadModel
import core2.maz.com.core2.data.api.responsemodel.GetDownloadUrlModel
import core2.maz.com.core2.data.api.responsemodel.GetDownloadUrlModelResponse
import core2.maz.com.core2.data.api.responsemodel.GetDownloadsModel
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
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.features.analytics.GoogleAnalyaticHandler
import core2.maz.com.core2.features.dynamiclist.DynamicListUtils
import core2.maz.com.core2.features.feedrefresh.RefreshMazIdFeed
import core2.maz.com.core2.data.model.RegisterUserModel
import core2.maz.com.core2.features.tvod.model.requestModel.PolicyRequestModel
import core2.maz.com.core2.features.tvod.model.requestModel.ResetAppUsers
import core2.maz.com.core2.features.tvod.model.requestModel.TvodResetRequest
import core2.maz.com.core2.features.tvod.model.responseModel.LoginResponse
import core2.maz.com.core2.features.tvod.model.requestModel.SaveAnonymousStreamRequestModel
import core2.maz.com.core2.features.tvod.model.requestModel.SaveItemRequestModel
import core2.maz.com.core2.features.tvod.model.requestModel.SaveStreamRequestModel
import core2.maz.com.core2.features.tvod.model.responseModel.SaveItemResponseModel
import core2.maz.com.core2.features.tvod.model.responseModel.SavedItemsResponseModel
import core2.maz.com.core2.features.tvod.model.responseModel.StreamPostResponseModel
import core2.maz.com.core2.features.tvod.model.responseModel.StreamResponseModel
import core2.maz.com.core2.features.usersync.PurchaseSynUtils
import core2.maz.com.core2.features.usersync.RememberSpot
import core2.maz.com.core2.managers.PersistentManager
import core2.maz.com.core2.ui.activities.RetryActivity
import core2.maz.com.core2.ui.activities.SplashActivity
import core2.maz.com.core2.ui.fragments.SaveFragment
import core2.maz.com.core2.ui.themes.downloads.PostDownloadCallback
import core2.maz.com.core2.ui.themes.interstitial.SaveEntitlementCallback
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.BConnectPreference
import core2.maz.com.core2.utills.OnApiSuccessListener
import core2.maz.com.core2.utills.OnParentalLockConfigured
import core2.maz.com.core2.utills.OnParentalLockSuccessListener
import core2.maz.com.core2.utills.OnTvodApiSuccessListener
import core2.maz.com.core2.utills.SignInUtils
import core2.maz.com.core2.utills.Utils
import core2.maz.com.core2.utills.allDeleteDownloads
import core2.maz.com.core2.utills.deleteTVODDownloadDataOnLogout
import core2.maz.com.core2.utills.getAppLanguage
import core2.maz.com.core2.utills.isDownloadSectionAvailable
import core2.maz.com.core2.utills.asynctasks.SaveOfflineApiResult

import java.io.IOException
import java.util.ArrayList
import java.util.HashSet
import java.util.Locale

import kotlin.jvm.JvmStatic

import retrofit2.Call

/**
 * A Kotlin object, so one instance serves the whole process. It holds no state of its own beyond
 * TAG; its effects go through shared singletons such as PersistentManager, CachingManager and
 * AppConstants.
 */
object TvodApiManager {
    private const val TAG = "TvodApiManager"

    @JvmStatic
    fun isParentalLockConfigured(responseListener: OnParentalLockConfigured?) {
        val authKey = "Bearer " + Utils.getTvodAuthToken()
        TvodConnectAPIClient.getRequest().isParentalLockConfigured(authKey).enqueue(object :
            TvodConnectAPICallback<ParentalLockConfiguredResponse?>() {
            override fun onSuccess(parentalLockResponse: ParentalLockConfiguredResponse?) {
                // Stores the server's access code so that validateParentalLockCode can check an
                // entered code while offline. A null response stores null.
                PersistentManager.setParentalLockCodeDownload(parentalLockResponse?.access_code)
                responseListener?.onConfigured(parentalLockResponse)
            }

            // A rejected token here only reports onConfiguredFailed. Unlike most calls in this
            // object, it does not log the user out.
            override fun onAuthorizationFailed() {
                Log.d(javaClass.simpleName,"onAuthorizationFailed")
                responseListener?.onConfiguredFailed()
            }

            override fun onError(error: String) {
                responseListener?.onConfiguredFailed()
            }
        })
    }

    private fun onLogoutFailed() {}
    /**
     * Local sign-out teardown, shared by logout's success and rejected-token branches. It resets
     * the subscriber counter and privacy consents, ends social sign-ins, and empties cached and
     * persisted saved items. It also clears the auth token, entitlements, purchase records and
     * BConnect preferences, resets dynamic lists and remembered spots, and removes downloads. It
     * makes no network request of its own.
     */
    private fun onLogoutSuccess() {
        AppConstants.subscriberCall = 0
        PersistentManager.setIsCcpaEnabled(false)
        PersistentManager.setIsGdprConsent(false)
        PersistentManager.setIsThirdPartyGdprConsent(false)
        // The social sign-outs are checked against the stored tokens first. clearFBData and
        // setGoogleToken("") wipe those tokens afterwards, so reversing the order would skip the
        // sign-outs.
        if (!AppUtils.isEmpty(PersistentManager.getFBToken())) {
            LoginManager.getInstance().logOut()
        }
        if (!AppUtils.isEmpty(PersistentManager.getGoogleToken())) {
            SignInUtils.signOutGoogle()
            PersistentManager.setGoogleToken("")
        }
        PersistentManager.clearFBData()
        GoogleAnalyaticHandler.sendLogoutEventToGA()
        // The in-memory lists are cleared only when the save list exists and has items. The
        // persisted copy is then overwritten with an empty list, so a restart cannot reload the
        // old saved items.
        if (CachingManager.getSaveList() != null &&
            !CachingManager.getSaveList().isEmpty()
        ) {
            CachingManager.getSaveItemList().clear()
            CachingManager.getSaveList().clear()
            PersistentManager.saveItems(ArrayList())
        }
        PersistentManager.setAuthToken("")
        PersistentManager.setSavedEntitlementList("")
        PersistentManager.setSavedFallBackEntitlementData("")
        PurchaseSynUtils.savePurchasesRecord(null)
        BConnectPreference.get().clear()
        DynamicListUtils.resetDynamicListBasedOnCids()
        RememberSpot.getInstance(MyApplication.getAppContext()).clearRememeberedData(null, true)
        SaveFragment.isLaunchLoginActivity = true
        allDeleteDownloads()
    }

    //Call get users email id api
    fun callGetUsersEmailIdAPI() {
        // The fetch runs only when all four conditions hold: a TVOD user is logged in, a profile
        // identifier is stored, the app feed has a parental control model, and no email is stored
        // yet. Once an email is stored, later calls make no request.
        val profileIdentifier = PersistentManager.getProfileIdentifier()
        if (AppUtils.isTvodUserLoggedIn()&&
            !AppUtils.isEmpty(profileIdentifier) &&
            CachingManager.getAppFeed().parentalControlModel != null &&
            AppUtils.isEmpty(PersistentManager.getUsersEmailId())
        ) {
            val authKey = "Bearer " + Utils.getTvodAuthToken()
            TvodConnectAPIClient.getRequest().getUsersEmailId(authKey, profileIdentifier)
                .enqueue(object : TvodConnectAPICallback<ParentalLockEmailIdResponse?>() {
                    override fun onSuccess(emailIdResponse: ParentalLockEmailIdResponse?) {
                        // A missing app_user or email stores an empty string instead of null.
                        PersistentManager.setUsersEmailId(emailIdResponse?.app_user?.email ?: "")
                    }

                    // Failures store nothing. Because the email condition still holds, the next
                    // call repeats the request.
                    override fun onAuthorizationFailed() {

                    }

                    override fun onError(error: String) {

                    }
                })
        }
    }

    /**
     * Tells the server to drop a download record. Success and error reach the callback, while a
     * rejected token goes to logout(null) without invoking the callback.
     */
    fun deleteDownloadCall(
        deleteDownloadModel: DeleteDownloadModel,
        callback: OnApiSuccessListener
    ) {
        val token = Utils.getTvodAuthToken()
        val call = TvodConnectAPIClient.getRequest().deleteDownload(
            "Bearer $token",
            deleteDownloadModel
        )

        call.enqueue(object : TvodConnectAPICallback<Void?>() {
            override fun onSuccess(response: Void?) {
                Log.d(TAG, "onSuccess: $response")
                callback.onSuccess()
            }

            override fun onAuthorizationFailed() {
                TvodApiManager.logout(null)
            }

            override fun onError(error: String?) {
                Log.d(TAG, "onError: $error")
                callback.onError()
            }
        })
    }

    /**
     * Removes a saved item by content id without a callback. The locale id and language come from
     * the stored signature info, and the server's reply is only logged.
     */
    fun deleteTvodItem(cId: String) {
        val token = Utils.getTvodAuthToken()
        val signatureInfo = PersistentManager.getSignatureInfo()

        val call = TvodConnectAPIClient.getRequest().deleteItem(
            "Bearer $token",
            cId,
            signatureInfo.locale_id,
            getAppLanguage(signatureInfo)
        )

        call.enqueue(object : TvodConnectAPICallback<String?>() {
            override fun onSuccess(response: String?) {
                Log.d(TAG, "onSuccess: $response")
            }

            override fun onError(error: String?) {

            }

            override fun onAuthorizationFailed() {
                TvodApiManager.logout(null)
            }

        })
    }

    /**
     * Requests the playable URL of a download. A missing locale_id is sent as 0.
     */
    fun getDownloadUrlCall(getDownloadUrlModel: GetDownloadUrlModel, callback: OnTvodApiSuccessListener) {
        val token = Utils.getTvodAuthToken()
        val call =     TvodConnectAPIClient.getRequest().getDownloadUrl("Bearer $token",
            getDownloadUrlModel.cid,
            getDownloadUrlModel.language,
            getDownloadUrlModel.locale_id ?: 0,
            getDownloadUrlModel.platform)

        call.enqueue(object : TvodConnectAPICallback<GetDownloadUrlModelResponse?>() {
            override fun onSuccess(response: GetDownloadUrlModelResponse?) {
                Log.d(TAG, "onSuccess: $response")
                // The URL goes in the middle slot of the three-argument onSuccess. That is the
                // stream-URL slot saveStreamList fills alongside a licence URL and token, and both
                // of those are blank for a download. A null body produces no callback at all.
                if (response != null) {
                    callback.onSuccess("", response.url, "")
                }
            }

            override fun onAuthorizationFailed() {
                TvodApiManager.logout(null)
            }

            override fun onError(error: String?) {
                Log.d(TAG, "onError: $error")
                // Integer.MIN_VALUE is the code reported for any failure here. saveStreamList
                // instead passes a number parsed from a 403 message.
                callback.onError(Integer.MIN_VALUE)
            }

        })
    }


    /**
     * When isDownloadSectionAvailable is false, no request is made and the stored TVOD download
     * data is deleted instead. Otherwise one page is fetched, with locale 0 and page 1 as defaults
     * for missing values, and a non-null body is handed to DownloadFeedManager. A rejected token
     * is ignored here rather than triggering logout.
     */
    fun getDownloadsList(getDownloadsModel: GetDownloadsModel) {
        if(isDownloadSectionAvailable()){
            val token = Utils.getTvodAuthToken()
            val call = TvodConnectAPIClient.getRequest().getDownload(
                "Bearer $token",
                getDownloadsModel.locale_id ?: 0,
                getDownloadsModel.language,
                getDownloadsModel.page ?: 1
            )

            call.enqueue(object : TvodConnectAPICallback<GetDownloadsModelResponse?>() {
                override fun onSuccess(response: GetDownloadsModelResponse?) {
                    Log.d(TAG, "onSuccess: $response")
                    if (response != null) {
                        DownloadFeedManager.saveDownloadsListResponse(response)
                    }
                }

                override fun onAuthorizationFailed() {

                }

                override fun onError(error: String?) {
                    Log.d(TAG, "onError: $error")
                }
            })
        }else{
            deleteTVODDownloadDataOnLogout()
        }
    }

    /**
     * Fetches the dynamic list for cId page by page, calling itself with page + 1 until the
     * response has lastPage true. Page 1 resets the cached set for cId to empty. Each later page
     * appends the set read back from CachingManager.getDynamicList(cId) before saving. For
     * example, 10 cached items plus a 5-item page 2 hand 15 entries to saveDynamicListResponse.
     * The HashSet then drops entries equal under Menu's equals.
     */
    fun getDynamicPlaylist(cId: String, refreshMazIdFeed: RefreshMazIdFeed?, onApiSuccessListener: OnApiSuccessListener?, page : Int = 1) {
        val token = Utils.getTvodAuthToken()
        val signatureInfo = PersistentManager.getSignatureInfo()
        val call = TvodConnectAPIClient.getRequest().fetchDynamicList(
            "Bearer $token",
            cId,
            signatureInfo.locale_id,
            getAppLanguage(signatureInfo) ?: "",
            AppConstants.APP_ID,
            "mobile",
            AppConstants.MAZ_API_KEY,
            if (AppConstants.isAmazon) "amazon_mobile" else "android_mobile",
            page
        )

        call.enqueue(object : TvodConnectAPICallback<SavedArticlesResponseModel?>() {
            override fun onSuccess(response: SavedArticlesResponseModel?) {
                // An empty response ends the chain silently: neither the listener nor
                // pullRefreshMazIdFeeds runs.
                if (!AppUtils.isEmpty(response)) {
                    val menuList: ArrayList<Menu?>? = ApiUtils.prepareMenuList(response?.contents)

                    if (menuList != null) {
                        if(page == 1){
                            CachingManager.setDynamicList(cId, HashSet())
                        }else if(!AppUtils.isEmpty(CachingManager.getDynamicList(cId))){
                            menuList.addAll(CachingManager.getDynamicList(cId))
                        }

                        DynamicListUtils.saveDynamicListResponse(HashSet(menuList),cId)
                    }

                    // The listener and feed refresh fire once, after the final page. A lastPage of
                    // false or null counts as "more pages" and requests the next one.
                    if(response?.lastPage == true){
                        onApiSuccessListener?.onSuccess()
                        ApiManager.pullRefreshMazIdFeeds(refreshMazIdFeed)
                    }else{
                        getDynamicPlaylist(cId, refreshMazIdFeed, onApiSuccessListener, page + 1)
                    }
                }
            }

            // A rejected token on any page logs out and stops paging. Neither the listener nor the
            // feed refresh is notified.
            override fun onAuthorizationFailed() {
                TvodApiManager.logout(null)
            }

            // An error on any page stops paging. Pages already saved stay cached, and the listener
            // gets onError before the feed refresh runs.
            override fun onError(error: String?) {
                onApiSuccessListener?.onError()
                ApiManager.pullRefreshMazIdFeeds(refreshMazIdFeed)
            }
        })
    }

    fun getEntitlement(onApiSuccessListener: OnApiSuccessListener?) {
        val token = Utils.getTvodAuthToken()
        val call = TvodConnectAPIClient.getRequest().getEntitlement(
            "Bearer $token"
        )

        call.enqueue(object : TvodConnectAPICallback<GetEntitlementResponseModel?>() {
            // Entitlements are stored, as the Gson JSON of response.data, only when the body is
            // non-null, success is true and data has items. Any other success reply leaves the
            // stored list as it was and calls no listener method.
            override fun onSuccess(response: GetEntitlementResponseModel?) {
                Log.d(TAG, "EntitlementResp: $response")
                if (response != null) {
                    if(response.success){
                        if(response.data?.isNotEmpty() == true){
                            Log.e("entitlements:- ",response.data.toString())
                            PersistentManager.setSavedEntitlementList("")
                            PersistentManager.setSavedEntitlementList(Gson().toJson(response.data))
                            onApiSuccessListener?.onSuccess()
                        }
                    }
                }
            }

            override fun onAuthorizationFailed() {
                TvodApiManager.logout(null)
            }

            override fun onError(error: String?) {
                Log.d(TAG, "onError: $error")
                onApiSuccessListener?.onError()
            }
        })
    }

    /**
     * Runs synchronously: call.execute() blocks the calling thread, and its IOException propagates
     * to the caller. The request sends the device's current language code (for example "en") from
     * Locale.getDefault() along with the app id and TVOD key.
     */
    @Throws(IOException::class)
    fun getSignatureTvod(isRefresh: Boolean, isOnlySignature: Boolean) {
        val selectedCountryCode: String = Locale.getDefault().language
        val call = TvodConnectAPIClient.getRequest().getPolicy(
            PolicyRequestModel(
                AppConstants.APP_ID,
                AppConfig.TVOD_API_KEY,
                selectedCountryCode
            )
        )

        // With Retrofit, body() is null when the HTTP status is not successful, so a failed status
        // takes the else branch below like an empty policy.
        val model = call.execute().body()
        Log.d("PolicyResp:- ",Gson().toJson(model))
        if (!AppUtils.isEmpty(model) && model?.languages != null) {
            // The content returned by storeDataInSharedPreference is kept for the later getAppFeed
            // call.
            val content = AppFeedManager.storeDataInSharedPreference(model)
            val oldLanguage = PersistentManager.getPreferenceApplicationLanguage()

            // Restarts when the device language is present and the stored app language is missing
            // or differs from the one the policy resolves. For example, stored "fr" and a resolved
            // "en" store "en", blank the device token and feed date, and relaunch SplashActivity.
            if (!AppUtils.isEmpty(selectedCountryCode) && (AppUtils.isEmpty(oldLanguage) || oldLanguage != getAppLanguage(
                    model
                ))
            ) {
                PersistentManager.setPreferenceApplicationLanguage(getAppLanguage(model))
                PersistentManager.setDeviceToken("")
                PersistentManager.setFeedDate("")
                val mainIntent = Intent(MyApplication.getAppContext(), SplashActivity::class.java)
                // NEW_TASK is required to start an activity from the application context.
                // CLEAR_TASK together with it discards the existing task, so the splash screen
                // becomes the only activity.
                mainIntent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
                MyApplication.getAppContext().startActivity(mainIntent)
            }
            // This step runs even after the restart above has been launched. Only isOnlySignature
            // suppresses the feed download.
            if (!isOnlySignature) {
                AppFeedManager.getAppFeed(content, isRefresh)
            }
        } else if (AppUtils.isEmpty(AppFeedManager.readAppFeed())) {
            TvodConnectAPIClient.okHttpClient.dispatcher.cancelAll()
            val mainIntent = Intent(MyApplication.getAppContext(), RetryActivity::class.java)
            mainIntent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            MyApplication.getAppContext().startActivity(mainIntent)
        }
    }

    /**
     * Pages through the user's stream records, handing each page's response, even a null one, to
     * RememberSpot.saveStreamResponse. It calls itself with page + 1 while last_page is false. A
     * null response or an error ends the chain.
     */
    fun getTvodStreamList(context: Context, page: Int) {
        val token = Utils.getTvodAuthToken()
        val signatureInfo = PersistentManager.getSignatureInfo()
        val call = TvodConnectAPIClient.getRequest().getStreams(
            token,
            page,
            signatureInfo.locale_id,
            getAppLanguage(signatureInfo)
        )
        call.enqueue(object : TvodConnectAPICallback<StreamResponseModel?>() {
            override fun onSuccess(streamResponseModel: StreamResponseModel?) {
                Log.d(TAG, "onSuccess Response")
                Log.d("streamList", "" + Gson().toJson(streamResponseModel))
                RememberSpot.getInstance(context).saveStreamResponse(streamResponseModel)
                if (streamResponseModel != null && !streamResponseModel.last_page) {
                    getTvodStreamList(context, page + 1)
                }
            }

            override fun onAuthorizationFailed() {
                TvodApiManager.logout(null)
            }

            override fun onError(errorMessage: String) {

            }
        })
    }

    /**
     * Local state is cleared when the server confirms sign-out or rejects the token. The local
     * clean-up makes no request, so the logout(null) calls in other callbacks'
     * onAuthorizationFailed cannot loop back into logout.
     */
    fun logout(onApiSuccessListener: OnApiSuccessListener?) {
        val token = Utils.getTvodAuthToken()
        val call = TvodConnectAPIClient.getRequest().signOutTvOd("Bearer $token")
        call.enqueue(object : TvodConnectAPICallback<Void?>() {
            override fun onSuccess(v: Void?) {
                onLogoutSuccess()
                onApiSuccessListener?.onSuccess()
            }

            override fun onAuthorizationFailed() {
                onLogoutSuccess()
                onApiSuccessListener?.onSuccess()
            }
            // A network or server error keeps the local session and reports onError to the
            // listener.
            override fun onError(errorMessage: String) {
                onLogoutFailed()
                onApiSuccessListener?.onError()
            }
        })
    }

    /**
     * E-mail sign-in on the login screen; with isRegistration the account is created first. A
     * token that comes back signs the user in as the website sign-in does; a refusal reaches the
     * listener as the server's message (a 401 as "the e-mail or password is not valid").
     */
    fun signInOnScreen(request: RegisterUserModel, isRegistration: Boolean, listener: OnParentalLockSuccessListener) {
        val api = TvodConnectAPIClient.getRequest()
        val call = if (isRegistration) api.signUpTvod(request) else api.signInTvod(request)
        call.enqueue(object : TvodConnectAPICallback<LoginResponse?>() {
            override fun onSuccess(response: LoginResponse?) {
                // A reply without a token counts as a refusal. The server's error field is shown
                // if it holds a string; otherwise the unauthorized-login message is used.
                if (AppUtils.isEmpty(response?.token)) {
                    listener.onError((response?.error as String?) ?: MyApplication.getAppContext().getString(R.string.invalid_login_unauthorized_access))
                    return
                }
                val token = response!!.token
                PersistentManager.setAuthToken(token)
                // The first profile's identifier becomes the active profile.
                // callGetUsersEmailIdAPI relies on it later.
                if (!AppUtils.isEmpty(response.profiles)) PersistentManager.setProfileIdentifier(response.profiles[0].identifier)
                PersistentManager.setIsUserAuthenticationDone(true)
                // After the token is stored, it registers push notifications with the token and
                // the feed's geofence flag, reloads dynamic lists and syncs remembered spots.
                // listener.onSuccess runs only after these three calls return.
                ApiManager.sendPushNotificationCall(token, CachingManager.getAppFeed()?.isGeoFence == true)
                DynamicListUtils.getDynamicListBasedOnCids()
                RememberSpot.getInstance(MyApplication.getAppContext()).syncData()
                listener.onSuccess()
            }

            override fun onAuthorizationFailed() {
                listener.onError(MyApplication.getAppContext().getString(R.string.invalid_login_unauthorized_access))
            }

            override fun onError(error: String) {
                listener.onError(error)
            }
        })
    }

    /** Asks the server to send the password reset e-mail to this address. */
    fun sendPasswordReset(email: String, listener: OnParentalLockSuccessListener) {
        val signatureInfo = PersistentManager.getSignatureInfo()
        TvodConnectAPIClient.getRequest().forgotPasswordTvod(TvodResetRequest(ResetAppUsers(email), signatureInfo.locale_id, getAppLanguage(signatureInfo) ?: ""))
            .enqueue(object : TvodConnectAPICallback<Void?>() {
                override fun onSuccess(response: Void?) {
                    listener.onSuccess()
                }

                // A rejected request is reported as the generic error text, not as an unauthorized
                // login.
                override fun onAuthorizationFailed() {
                    listener.onError(MyApplication.getAppContext().getString(R.string.text_some_error_occurred))
                }

                override fun onError(error: String) {
                    listener.onError(error)
                }
            })
    }

    /**
     * Fetches a single page of saved items; it does not call itself for further pages. A usable
     * result replaces both the in-memory saved list and its persisted copy. The result is then
     * reported to the listener and the MazId feeds are refreshed.
     */
    fun makeTvodSaveArticlesApi(
        onApiSuccessListener: OnApiSuccessListener?,
        refreshMazIdFeed: RefreshMazIdFeed?,
        page : Int
    ) {
        val token = Utils.getTvodAuthToken()
        val signatureInfo = PersistentManager.getSignatureInfo()

        val call = TvodConnectAPIClient.getRequest().getSavedItemList("Bearer $token",page, signatureInfo.locale_id,getAppLanguage(signatureInfo))

        call.enqueue(object : TvodConnectAPICallback<SavedItemsResponseModel?>() {
            override fun onSuccess(response: SavedItemsResponseModel?) {
                Log.d(TAG, "onSuccess: $response")
                if (!AppUtils.isEmpty(response)) {
                    val menuList: ArrayList<Menu?>? = ApiUtils.prepareMenuList(response?.data)

                    if (menuList != null) {
                        // When a listener is given and the server returns fewer, but not zero,
                        // items than the cache holds, the result is discarded. For example, 12
                        // cached against 8 returned returns early, skipping caches, the listener
                        // and even the feed refresh below. Without a listener, the shorter list
                        // overwrites the cache. An empty list passes this check and empties the
                        // caches.
                        if (onApiSuccessListener != null && CachingManager.getSaveItemList() != null
                            && !menuList.isEmpty() && menuList.size < CachingManager.getSaveItemList().size
                        ) {
                            return
                        }

                        if (!menuList.isEmpty() == true) {
                            // doInBackground is called directly rather than through execute, so
                            // the offline save runs synchronously on the callback's thread.
                            SaveOfflineApiResult(menuList, true).doInBackground()
                        }

                        ApiManager.cacheSavedItems(menuList)
                        PersistentManager.saveItems(menuList)
                        onApiSuccessListener?.onSuccess()
                    }
                }

                // Runs after every success that did not return early, including an empty response.
                ApiManager.pullRefreshMazIdFeeds(refreshMazIdFeed)
            }

            override fun onAuthorizationFailed() {
                TvodApiManager.logout(null)
            }

            override fun onError(error: String?) {
                Log.d(TAG, "onError: $error")
                onApiSuccessListener?.onError()
                ApiManager.pullRefreshMazIdFeeds(refreshMazIdFeed)
            }
        })
    }

    fun postDownloadCall(postDownloadModel: PostDownloadModel, callback: PostDownloadCallback) {
        val token = Utils.getTvodAuthToken()
        val call = TvodConnectAPIClient.getRequest().postDownload(
            "Bearer $token",
            postDownloadModel
        )

        call.enqueue(object : TvodConnectAPICallback<PostDownloadModelResponse?>() {
            override fun onSuccess(response: PostDownloadModelResponse?) {
                Log.d(TAG, "onSuccess: $response")
                // Either list may be null when the body or a field is missing. The callback
                // receives them as they are.
                callback.onPostDownloadSuccess(
                    response?.success_list,
                    response?.error_list
                )
            }

            override fun onAuthorizationFailed() {
                TvodApiManager.logout(null)
            }

            override fun onError(error: String?) {
                Log.d(TAG, "onError: $error")
                callback.onPostDownloadFailed("$error")
            }
        })
    }

    fun resetParentalLockCode(responseListener: OnApiSuccessListener) {
        val authKey = "Bearer " + Utils.getTvodAuthToken()
        TvodConnectAPIClient.getRequest().resetParentalLockCode(authKey)
            .enqueue(object : TvodConnectAPICallback<ParentalLockResponse?>() {
                // Any reply the callback class treats as success calls onSuccess, whatever
                // parentalLockResponse.success holds. The stored offline code is not touched here.
                override fun onSuccess(parentalLockResponse: ParentalLockResponse?) {
                    Log.d(javaClass.simpleName,"onSuccess: "+parentalLockResponse?.success)
                    responseListener.onSuccess()
                }

                override fun onAuthorizationFailed() {
                    Log.d(javaClass.simpleName,"onAuthorizationFailed")
                    responseListener.onError()
                }

                override fun onError(error: String) {
                    Log.d(javaClass.simpleName,"onError: $error")
                    responseListener.onError()
                }
            })
    }

    fun saveEntitlement(saveEntitlementRequestModel: SaveEntitlementRequestModel,callback: SaveEntitlementCallback) {
        val tvodAuthToken = Utils.getTvodAuthToken()
        val signatureInfo = PersistentManager.getSignatureInfo()
        // The caller's request object is modified in place: its locale_id and language are
        // overwritten with the stored signature values before sending.
        saveEntitlementRequestModel.locale_id = signatureInfo.locale_id
        saveEntitlementRequestModel.language = getAppLanguage(signatureInfo) ?: ""

       val call = TvodConnectAPIClient.getRequest().saveEntitlement("Bearer $tvodAuthToken",saveEntitlementRequestModel)

        call.enqueue(object : TvodConnectAPICallback<SaveEntitlementResponseModel?>() {
            override fun onSuccess(response: SaveEntitlementResponseModel?) {
                Log.d(TAG, "onSuccess: $response")
                // A null body produces neither the success nor the failure callback.
                if (response != null) {
                    callback.onEntitlementSaveSuccess(response)
                }
            }

            override fun onAuthorizationFailed() {
                TvodApiManager.logout(null)
            }

            override fun onError(error: String?) {
                Log.d(TAG, "onError: $error")
                callback.onEntitlementSaveFailed(error ?: "")
            }
        })
    }

    fun saveStreamList(
        saveStreamRequestModel: SaveStreamRequestModel?,
        saveAnonymousStreamRequestModel: SaveAnonymousStreamRequestModel?,
        onApiSuccessListener: OnTvodApiSuccessListener?
    ) {
        val authKey: String = Utils.getTvodAuthToken()
        val call: Call<StreamPostResponseModel>
        // The login state picks the endpoint. The logged-in path sends the token with
        // saveStreamRequestModel, and the anonymous path sends only
        // saveAnonymousStreamRequestModel. The model for the other path is ignored, so callers
        // must fill the one matching the current state.
        if (AppUtils.isTvodUserLoggedIn()) {
            call = TvodConnectAPIClient.getRequest().saveStreams(authKey, saveStreamRequestModel)
        } else {
            call = TvodConnectAPIClient.getRequest().saveAnonymousStreams(saveAnonymousStreamRequestModel)
        }
        call.enqueue(object : TvodConnectAPICallback<StreamPostResponseModel?>() {
            override fun onSuccess(streamResponseModel: StreamPostResponseModel?) {
                Log.d(TAG, "onSuccess Response")
                Log.d("streamList", "" + String)
                Log.d("StreamResponse:- ", Gson().toJson(streamResponseModel))
                val tokenUrl = streamResponseModel?.url
                // DRM takes priority. When a Widevine licence URL is present, the callback gets
                // (licence URL, stream URL, token) and returns. Otherwise it gets ("", url, "") if
                // a URL exists, or three empty strings if not. The listener is thus called exactly
                // once per success.
                if (!AppUtils.isEmpty(streamResponseModel)) {
                    val widevineURL = streamResponseModel?.drm?.widevine
                    if (!AppUtils.isEmpty(widevineURL)) {
                        val url = streamResponseModel?.drm?.widevine?.license_acquisition_url
                        if (!AppUtils.isEmpty(url)) {
                            if (onApiSuccessListener != null) {
                                onApiSuccessListener.onSuccess(
                                    streamResponseModel?.drm?.widevine?.license_acquisition_url,
                                    streamResponseModel?.url,
                                    streamResponseModel?.token
                                )
                            }
                            return
                        }
                    }
                }
                if (!AppUtils.isEmpty(tokenUrl)) {
                    onApiSuccessListener?.onSuccess("", tokenUrl, "")
                } else {
                    onApiSuccessListener?.onSuccess("", "", "")
                }
            }

            override fun onAuthorizationFailed() {
                logout(null)
            }

            override fun onError(errorMessage: String?) {
                Log.d("error", "" + errorMessage)
                // Only messages containing "403" reach the listener, and only when the text after
                // the first colon is an integer. For example, "HTTP 403: 2" splits into ["HTTP
                // 403", " 2"] and calls onError(2). Other errors, or a non-numeric second segment,
                // produce no callback.
                if (errorMessage != null && errorMessage.contains("403", true)) {
                    val errorOccurred = errorMessage.split(":")
                    if (errorOccurred.size > 1) errorOccurred[1].trim().toIntOrNull()?.let { onApiSuccessListener?.onError(it) }
                }
            }
        })
    }

    fun saveTvodItem(cId : String?) {
        val token = Utils.getTvodAuthToken()
        val signatureInfo = PersistentManager.getSignatureInfo()

        // A null cId is sent as an empty string, and the server's reply is only logged.
        val call = TvodConnectAPIClient.getRequest().saveItem("Bearer $token",SaveItemRequestModel(cId ?: "",signatureInfo.locale_id,getAppLanguage(signatureInfo) ?: ""))

        call.enqueue(object : TvodConnectAPICallback<SaveItemResponseModel?>() {
            override fun onSuccess(response: SaveItemResponseModel?) {
                Log.d(TAG, "onSuccess: $response")
            }

            override fun onAuthorizationFailed() {
                TvodApiManager.logout(null)
            }

            override fun onError(error: String?) {

            }
        })
    }

    fun sendAppUsageCallToServer() {
        val sessionIDPresent = PersistentManager.getPreferenceAppSessionID()
        val appUsageRequestModal = AppUsageRequestModal()
        appUsageRequestModal.app_id = AppConstants.APP_ID
        appUsageRequestModal.locale_id = PersistentManager.getSignatureInfo().locale_id
        appUsageRequestModal.key = AppConstants.MAZ_API_KEY
        // An existing session id is reused only when it is positive.
        if (sessionIDPresent > 0) appUsageRequestModal.session_id = sessionIDPresent

        val call = TvodConnectAPIClient.getRequest().sendTvodAppUsage(
            appUsageRequestModal
        )

        call.enqueue(object : TvodConnectAPICallback<AppUsageResponseModal?>() {
            override fun onSuccess(response: AppUsageResponseModal?) {
                if (response != null) {
                    val sessionId = response.session_id
                    // A reply without a session id stores Integer.MIN_VALUE. That fails the
                    // positive check on the next call, so the request is sent without a session
                    // id.
                    PersistentManager.setPreferenceAppSessionID(sessionId ?: Integer.MIN_VALUE)
                }
            }

            override fun onAuthorizationFailed() {
                TvodApiManager.logout(null)
            }

            override fun onError(error: String?) {
                Log.d(TAG, "onError: $error")
            }
        })
    }

    fun setParentalLockCode(responseListener: OnApiSuccessListener, accessCode: String?) {
        val authKey = "Bearer " + Utils.getTvodAuthToken()
        TvodConnectAPIClient.getRequest().setParentalLockCode(authKey, ParentalLockRequest(accessCode?:""))
            .enqueue(object : TvodConnectAPICallback<ParentalLockResponse?>() {
                override fun onSuccess(parentalLockResponse: ParentalLockResponse?) {
                    Log.d(javaClass.simpleName,"onSuccess: "+parentalLockResponse?.success)
                    // The newly set code also becomes the locally stored code for offline checks
                    // in validateParentalLockCode.
                    PersistentManager.setParentalLockCodeDownload(accessCode)
                    responseListener.onSuccess()
                }

                override fun onAuthorizationFailed() {
                    Log.d(javaClass.simpleName,"onAuthorizationFailed ds")
                    // On any failure, the stored code is cleared, so the offline branch has no
                    // code to compare against.
                    PersistentManager.setParentalLockCodeDownload(null)
                    responseListener.onError()
                }

                override fun onError(error: String) {
                    Log.d(javaClass.simpleName,"onError:sa "+error)
                    PersistentManager.setParentalLockCodeDownload(null)
                    responseListener.onError()
                }
            })
    }

    fun validateParentalLockCode(responseListener: OnParentalLockSuccessListener, context: Context?, accessCode: String?) {
        // With no internet, downloads available and a stored code, the check happens locally. The
        // comparison is case-sensitive because ignoreCase is false. For example, stored "1234"
        // accepts "1234" and rejects "1243" with the doesn't-match message. A null accessCode also
        // fails the comparison.
        if(!AppUtils.isInternetAvailableOnDevice() && isDownloadSectionAvailable() && !AppUtils.isEmpty(PersistentManager.getParentalLockCodeDownload())){
            val oldParentalLockCode = PersistentManager.getParentalLockCodeDownload()
            if (accessCode.equals(oldParentalLockCode,false))
                responseListener.onSuccess()
            else
                responseListener.onError(context?.getString(R.string.access_code_doesnt_match))
            return
        }

        val authKey = "Bearer " + Utils.getTvodAuthToken()
        TvodConnectAPIClient.getRequest().validateParentalLockCode(authKey, ParentalLockRequest(accessCode ?: ""))
            .enqueue(object : TvodConnectAPICallback<ParentalLockResponse?>() {
                override fun onSuccess(parentalLockResponse: ParentalLockResponse?) {
                    Log.d(javaClass.simpleName,"onSuccess: "+parentalLockResponse?.success)
                    // A code the server accepts is stored for later offline validation.
                    PersistentManager.setParentalLockCodeDownload(accessCode)
                    responseListener.onSuccess()
                }

                override fun onAuthorizationFailed() {
                    Log.d(javaClass.simpleName,"onAuthorizationFailed")
                    // A rejected token reports the unauthorized text without logging out. The
                    // context may be null, and then onError receives null.
                    responseListener.onError(context?.getString(R.string.invalid_login_unauthorized_access))
                }

                override fun onError(error: String) {
                    Log.d(javaClass.simpleName,"onError: $error")
                    responseListener.onError(error)
                }
            })
    }
}
