package com.torritra.features.pin

/**
 * The "sign in on the website" login: ask for a sign-in URL (app server or TVOD server), then poll
 * until the user has signed in there.
 */
interface WebPresenterInterface {
    fun getToken(url: String)

    fun getTvodToken(useAdobePrimeTimeFlow: Boolean)

    fun getUserData(tokenResponse: TokenResponse)

    fun cancelPolling()
}
