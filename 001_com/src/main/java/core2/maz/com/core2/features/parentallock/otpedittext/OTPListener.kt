package core2.maz.com.core2.features.parentallock.otpedittext

/**
 * Told by OtpTextView about the code being typed.
 */
interface OTPListener {
    /** Any change of the typed code. */
    fun onInteractionListener()

    /** All digits of the code are typed. */
    fun onOTPComplete(otp: String)
}
