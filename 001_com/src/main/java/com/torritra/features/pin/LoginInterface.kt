package com.torritra.features.pin

/**
 * The login screen as WebPresenter drives it: the progress bar, the sign-in URL to open on another
 * device, and the end of polling (true when the user has signed in).
 */
interface LoginInterface {
    fun showProgressBar(show: Boolean)

    fun showSignInUrlUi(tokenResponse: TokenResponse)

    fun hideSignInUrlUi(isLoginSuccess: Boolean)
}
