package core2.maz.com.core2.utills

/**
 * Sign-out of the Google account sign-in. The Google sign-in SDK is not in this build, so no Google
 * session is ever opened and sign-out has nothing to end.
 */
object SignInUtils {
    @JvmStatic
    fun signOutGoogle() {
    }
}
