package core2.maz.com.core2.utills

import core2.maz.com.core2.data.api.responsemodel.ParentalLockConfiguredResponse

/** Result of the parental-lock configuration request. */
interface OnParentalLockConfigured {
    fun onConfigured(parentalLockConfiguredResponse: ParentalLockConfiguredResponse?)
    fun onConfiguredFailed()
}
