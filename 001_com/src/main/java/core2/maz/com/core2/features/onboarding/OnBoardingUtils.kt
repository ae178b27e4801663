package core2.maz.com.core2.features.onboarding

import core2.maz.com.core2.managers.PersistentManager

/**
 * Onboarding state shared by the screens that end it (for example a login).
 */
object OnBoardingUtils {

    /** The onboarding flow counts as shown, so the next start goes straight to the app. */
    fun setOnBoardingStateToSeen() {
        PersistentManager.SetOnBoardingFlowShown()
    }
}
