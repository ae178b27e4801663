/*
 * Runs a device sign-in: it requests a token whose sign-in URL the screen shows, then polls until
 * the user has logged in elsewhere or time runs out. The plain path posts a user model to one API.
 * The TVOD path either asks for device codes directly or first walks an Adobe chain of client
 * registration, access token and register code, where each callback starts the next request.
 * getUserData owns the Timer that posts each poll onto the Handler's thread, and the poll
 * callbacks set mOttSuccessCode, store the session and cancel the timer. Results and progress
 * reach the screen only through LoginInterface.
 */
package com.torritra.features.pin

import android.content.Context
import android.os.Handler
import android.util.Log
import android.widget.Toast

import com.torritra.combo537.R

import core2.maz.com.core2.application.MyApplication
import core2.maz.com.core2.constants.AppConfig
import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.data.api.mazapiclient.ApiManager
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPICallback
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPIClient
import core2.maz.com.core2.data.api.responsemodel.AdobeAccessTokenResponse
import core2.maz.com.core2.data.api.responsemodel.AdobeClientRegistrationRequest
import core2.maz.com.core2.data.api.responsemodel.AdobeClientRegistrationResponse
import core2.maz.com.core2.data.api.responsemodel.AdobeRegisterCodeResponse
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.GdprModel
import core2.maz.com.core2.data.model.LoginResponseModel
import core2.maz.com.core2.data.model.RegisterUserModel
import core2.maz.com.core2.data.model.UserModel
import core2.maz.com.core2.features.dynamiclist.DynamicListUtils
import core2.maz.com.core2.features.mazidfeeds.MazIdUtils
import core2.maz.com.core2.features.tvod.TvodConnectAPICallback
import core2.maz.com.core2.features.tvod.TvodConnectAPIClient
import core2.maz.com.core2.features.tvod.model.requestModel.AppUser
import core2.maz.com.core2.features.tvod.model.requestModel.TvodWebsiteLoginRequest
import core2.maz.com.core2.features.tvod.model.responseModel.TvodPollingLoginResponse
import core2.maz.com.core2.features.usersync.RememberSpot
import core2.maz.com.core2.managers.PersistentManager
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.getAppLanguage
import core2.maz.com.core2.utills.getPlatform

import java.util.Timer
import java.util.TimerTask

class WebPresenter(val context: Context, val loginInterface: LoginInterface) : WebPresenterInterface {
    /**
     * Assigned only in getUserData, so getUserData must have run before cancelOttTimer or
     * cancelPolling, or the lateinit access throws.
     */
    lateinit var ottTimer: Timer
    private val DELAY = 0
    /**
     * Milliseconds between polls. With DELAY at 0, ticks fire at 0, 5000, 10000 ms and so on, so
     * 60 requests go out from 0 to 295 s, and the tick at 300 s gives up.
     */
    private val POLLING_PERIOD = 5000
    /**
     * Number of poll requests sent before the timer task stops and reports failure.
     */
    val DURATION_COUNT = 60
    /**
     * getUserData resets the flag each time it starts polling.
     */
    var mOttSuccessCode = false
    /**
     * This method builds the user model that is sent to request the sign-in token
     */
    private fun buildRegisterUserModel(url: String): RegisterUserModel {
        val registerUserModel = RegisterUserModel()
        // Only the GDPR consent flags from PersistentManager are filled in; the string fields are
        // left empty.
        val baseUser = UserModel(7, "", "", "", "", "", "")
        baseUser.gdpr = GdprModel(PersistentManager.isGdprConsent(), PersistentManager.isThirdPartyGdprConsent())
        // force is set true only for the Bloomberg build; otherwise this method leaves it
        // untouched.
        if (AppConstants.isBloomberg()) registerUserModel.force = true
        registerUserModel.app_user = baseUser
        CachingManager.getAppFeed()?.onboardingMetadata?.let {
            it.apply {
                // auth_customised_url is attached only when action or secondaryAction is
                // "register_url" or "login_url". With no cached feed or no onboarding metadata,
                // the url argument is dropped.
                if ((secondaryAction == "register_url" || secondaryAction == "login_url") || (action == "login_url" || action == "register_url")) {
                    registerUserModel.auth_customised_url = url
                }
            }
        }
        return registerUserModel
    }

    /**
     * This method cancels and purges the polling timer
     */
    internal fun cancelOttTimer() {
        // cancel stops further runs and purge drops cancelled tasks from the queue; a cancelled
        // Timer cannot schedule again, which is why getUserData builds a new one.
        ottTimer.cancel()
        ottTimer.purge()
    }

    private fun getDeviceCodes(adobe_device_id: String? = null, adobe_device_code: String? = null, adobe_device_info: String? = null, useAdobePrimeTimeFlow : Boolean = false)
    {
        // The request body comes from the saved signature info, the app id and the TVOD key; the
        // same body goes to either endpoint below.
        val signatureInfo = PersistentManager.getSignatureInfo()
        val user = AppUser(AppConfig.AppId)
        val locale_id = signatureInfo.locale_id
        val language: String = getAppLanguage(signatureInfo).toString()
        val brand = getPlatform()
        val key = AppConfig.TVOD_API_KEY

        val tvodWebsiteLoginRequest = TvodWebsiteLoginRequest( user,  locale_id,  language,  brand,  key, )
        // In the Adobe flow the feed's tve provider and the device id, code and info from
        // requestAdobeRegisterCode are sent along; otherwise the plain getToken request carries
        // only the body.
        val call = if (useAdobePrimeTimeFlow) {
            val tve = CachingManager.getAppFeed().tve
            TvodConnectAPIClient.getRequest().getDeviceCodesForAdobePrimeTime(tve.provider, adobe_device_id , adobe_device_code , adobe_device_info , tvodWebsiteLoginRequest)
        } else
            TvodConnectAPIClient.getRequest().getToken(tvodWebsiteLoginRequest)

        // Both failure callbacks hide the progress bar; only onError also shows a toast.
        call.enqueue(object : TvodConnectAPICallback<TokenResponse>() {
            override fun onAuthorizationFailed() {
                loginInterface.showProgressBar(false)

            }

            override fun onError(error: String) {
                loginInterface.showProgressBar(false)
                Toast.makeText(context, "Call Failed", Toast.LENGTH_LONG).show()
            }

            override fun onSuccess(response: TokenResponse?) {
                response?.let {
                    // The sign-in UI appears only when success is exactly true; null or false just
                    // hides the progress bar, and a null response leaves the progress bar as it
                    // is.
                    if (response.success == true) {
                        loginInterface.showSignInUrlUi(response)
                    }
                    loginInterface.showProgressBar(false)
                }
            }
        })
    }

    /** Starts the Adobe flow: registers the client, then requests an access token and a register code */
    private fun registerAdobeClient() {
        // software_statement is read with a safe call, so a missing tve data block sends the
        // registration with a null statement.
        val tveData = CachingManager.getAppFeed().tve.data
        val registrationRequest = AdobeClientRegistrationRequest(tveData?.software_statement)


        // First of three chained calls. Each onSuccess feeds the next: client_id and client_secret
        // go to the token request, then access_token goes to the register code request, then the
        // code and device info go to getDeviceCodes. Any failure hides the progress bar shown by
        // getTvodToken and ends the chain. A null response passes nulls onward instead of
        // stopping.
        TvodConnectAPIClient.getRequest()
            .registerAdobeClient(AppConstants.getAdobeBaseUrlTvOd() + "/o/client/register", registrationRequest)
            .enqueue(object: TvodConnectAPICallback<AdobeClientRegistrationResponse>(){
                override fun onAuthorizationFailed() {
                    loginInterface.showProgressBar(false)
                }

                override fun onError(error: String?) {
                    loginInterface.showProgressBar(false)
                    error?.let {
                        Log.e("registerAdobeClient", error)
                    }
                }

                override fun onSuccess(response: AdobeClientRegistrationResponse?) {
                    requestAdobeAccessToken(response?.client_id, response?.client_secret)

                }
            })
    }

    /**
     * Client credentials grant that uses the id and secret returned by the registration step.
     */
    private fun requestAdobeAccessToken(client_id: String?, client_secret: String?) {
        TvodConnectAPIClient.getRequest().requestAdobeAccessToken(
            url = AppConstants.getAdobeBaseUrlTvOd() + "/o/client/token",
            client_id = client_id,
            client_secret = client_secret,
            grant_type = "client_credentials"
        ).enqueue(object: TvodConnectAPICallback<AdobeAccessTokenResponse>(){
            override fun onAuthorizationFailed() {
                loginInterface.showProgressBar(false)
            }

            override fun onError(error: String?) {
                loginInterface.showProgressBar(false)
                error?.let {
                    Log.e("registerAdobeClient", error)
                }
            }

            override fun onSuccess(response: AdobeAccessTokenResponse?) {
                requestAdobeRegisterCode(response?.access_token)
            }

        })
    }

    private fun requestAdobeRegisterCode(access_token: String?) {
        // The current time in milliseconds serves as the device id, and the same value is passed
        // on to getDeviceCodes, so both requests name the same device.
        val deviceId = System.currentTimeMillis().toString()
        val authToken = "Bearer $access_token"
        TvodConnectAPIClient.getRequest().requestAdobeRegisterCode(
            url = AppConstants.getAdobeBaseUrlTvOd() + "/reggie/v1/TVOne/regcode",
            authToken  = authToken,
            deviceId  = deviceId
        ).enqueue(object: TvodConnectAPICallback<AdobeRegisterCodeResponse>(){
            override fun onAuthorizationFailed() {
                loginInterface.showProgressBar(false)
            }

            override fun onError(error: String?) {
                loginInterface.showProgressBar(false)
                error?.let {
                    Log.e("registerAdobeClient", error)
                }
            }

            override fun onSuccess(response: AdobeRegisterCodeResponse?) {
                // Hands over to the Adobe branch of getDeviceCodes, whose callbacks show the
                // sign-in UI and clear the progress bar set in getTvodToken.
                getDeviceCodes(
                    adobe_device_id  = deviceId,
                    adobe_device_code  = response?.code,
                    adobe_device_info  = response?.info?.deviceInfo,
                    true
                )
            }

        })
    }

    /**
     * This method is called from the polling timer; on a successful login it stores the user data and stops polling
     */
    internal fun sendOttPollingRequest(tokenResponse: TokenResponse) {
        // pollingUrl is appended to the user_sync path with no separator added, so its value has
        // to carry its own leading slash.
        val pollingUrl = AppConstants.getBaseUrl() + "/user_sync/api/v2/app_users" + tokenResponse.pollingUrl
        MazConnectAPIClient.getRequest().sendOttLoginPollingRequest(pollingUrl)
            .enqueue(object : MazConnectAPICallback<LoginResponseModel>() {
                // Errors are ignored; the next timer tick simply sends the request again.
                override fun onError(error: String) {}

                override fun onSuccess(response: LoginResponseModel) {
                    // The flag is set first, so a tick already posted to the handler cancels
                    // instead of polling. The response is then stored as the login with its email,
                    // MazId feeds are refreshed, the timer is stopped and the UI is told the login
                    // succeeded.
                    if (!AppUtils.isEmpty(response) && response.isSuccess) {
                        mOttSuccessCode = true
                        AppUtils.storeDataInSharedPreference(response, "login", response.email, "Email")
                        MazIdUtils.callMazIdFeedApis()
                        cancelOttTimer()
                        loginInterface.hideSignInUrlUi(true)
                    }
                }
            })
    }

    internal fun sendTvodOttPollingRequest(tokenResponse: TokenResponse) {

        // The key becomes the first query parameter when there is no '?', and an extra one
        // otherwise. For example, "/poll/abc" becomes "/poll/abc?key=K" and "/poll?id=1" becomes
        // "/poll?id=1&key=K".
        val pollingUrl = if (tokenResponse.pollingUrl != null && !tokenResponse.pollingUrl.contains("?")) {
            tokenResponse.pollingUrl + "?key=${AppConfig.TVOD_API_KEY}"
        }else
            tokenResponse.pollingUrl + "&key=${AppConfig.TVOD_API_KEY}"

        TvodConnectAPIClient.getRequest().sendTvodOttLoginPollingRequest(pollingUrl)
            .enqueue(object : TvodConnectAPICallback<TvodPollingLoginResponse>() {
                // Failures are ignored; polling carries on at the next tick.
                override fun onAuthorizationFailed() {}

                override fun onError(error: String) {}

                override fun onSuccess(response: TvodPollingLoginResponse?) {
                    response?.apply{
                        // Success needs polling_success true and a non-empty token. The token is
                        // then saved with the identity provider details, the first profile's
                        // identifier when profiles is non-empty, and the authenticated flag,
                        // followed by push registration, a dynamic list refresh and a
                        // remember-spot sync.
                        if (polling_success  == true && !AppUtils.isEmpty(token)) {
                            mOttSuccessCode = true
                            if (!AppUtils.isEmpty(token)) {
                                PersistentManager.setAuthToken(token)
                                PersistentManager.setIDPDescription(idp?.description)
                                PersistentManager.setIDPSessionManager(idp?.sessionManager)
                                if (!AppUtils.isEmpty(profiles))
                                    PersistentManager.setProfileIdentifier(profiles[0].identifier)
                                PersistentManager.setIsUserAuthenticationDone(true)
                                // The geofence argument is false when no app feed is cached.
                                ApiManager.sendPushNotificationCall(token, CachingManager.getAppFeed() != null && (CachingManager.getAppFeed().isGeoFence))
                                DynamicListUtils.getDynamicListBasedOnCids()
                                RememberSpot.getInstance(MyApplication.getAppContext()).syncData()
                            }
                            cancelOttTimer()
                            loginInterface.hideSignInUrlUi(true)
                        }else if (polling_success == false && session_expires == true){
                                cancelOttTimer()
                                loginInterface.hideSignInUrlUi(false)
                            }
                        }
                    }
            })
    }

    override fun cancelPolling() {
        cancelOttTimer()
    }

    /**
     * This method requests the sign-in token for the given url and shows the sign-in UI
     */
    override fun getToken(url: String) {
        // This is the non-TVOD token path; it shows no progress bar, and on error, an empty body
        // included, it hides the caller's progress bar and shows a toast.
        MazConnectAPIClient.getRequest().getToken(buildRegisterUserModel(url)).enqueue(object : MazConnectAPICallback<TokenResponse>() {
                override fun onError(error: String) {
                    loginInterface.showProgressBar(false)
                    Toast.makeText(context, R.string.text_call_failed, Toast.LENGTH_LONG).show()
                }
                // A null response does nothing, so the progress bar stays in whatever state the
                // caller set.
                override fun onSuccess(response: TokenResponse?) {
                    response?.let { loginInterface.showSignInUrlUi(response) }
                }
            })
    }

    /**
     * Only the Adobe branch shows the progress bar here. Both branches hide it on failure or once
     * the token response arrives.
     */
    override fun getTvodToken(useAdobePrimeTimeFlow: Boolean) {
        if (useAdobePrimeTimeFlow) {
            loginInterface.showProgressBar(true)
            registerAdobeClient()
        } else
            getDeviceCodes()
    }

    /**
     * This method schedules the timer to hit the polling URL every POLLING_PERIOD ms, at most DURATION_COUNT times
     */
    override fun getUserData(tokenResponse: TokenResponse) {
        // A one-element array holds the poll count, reset to 0 on each call, and the timer task
        // updates it in place.
        val count = intArrayOf(0)
        mOttSuccessCode = false
        // Handler() binds to the calling thread's Looper, so this must run on a looper thread.
        // Each tick is posted there, so the flag, the counter, the requests and the UI callbacks
        // run on that thread and not on the Timer thread.
        val handler = Handler()
        // A new Timer is built on each call; any earlier timer is not cancelled here.
        ottTimer = Timer()
        val updateDueTask = object : TimerTask() {
            override fun run() {
                handler.post {
                    if (!mOttSuccessCode) {
                        try {
                            // The count reaches 60 only after 60 requests; that tick cancels the
                            // timer and reports failure instead of polling again.
                            if (count[0] == DURATION_COUNT) {
                                cancelOttTimer()
                                loginInterface.hideSignInUrlUi(false)
                            } else {
                                if (AppConstants.isTvodApp()) sendTvodOttPollingRequest(tokenResponse) else sendOttPollingRequest(tokenResponse)
                                count[0]++
                            }
                        } catch (e: Exception) {}
                    } else {
                        // This covers a success that arrived between ticks; cancelling a Timer
                        // that is already cancelled has no effect.
                        cancelOttTimer()
                    }
                }
            }
        }
        // Fixed-delay scheduling: the first run starts immediately, and each later run comes
        // POLLING_PERIOD ms after the previous one.
        ottTimer.schedule(updateDueTask, DELAY.toLong(), POLLING_PERIOD.toLong())
    }
}
