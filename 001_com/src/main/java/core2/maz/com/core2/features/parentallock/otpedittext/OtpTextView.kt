/*
 * Wraps one EditText that takes only digits, hidden like a password and capped at OTP_LENGTH
 * characters by a length filter. After each edit the watcher first tells otpListener that
 * something changed, then hands the whole code to onOTPComplete once it is full. setOTP writes
 * through the same EditText, so text set from code fires the same callbacks as typing.
 */
package core2.maz.com.core2.features.parentallock.otpedittext

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout

/**
 * Field for a numeric code of OTP_LENGTH digits (the parental lock access code); tells its
 * OTPListener about every change and when the code is complete.
 */
class OtpTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var otpListener: OTPListener? = null

    private val editText = EditText(context)

    val otp: String
        get() = editText.text.toString()

    init {
        editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        editText.filters = arrayOf(InputFilter.LengthFilter(OTP_LENGTH))
        editText.gravity = Gravity.CENTER
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                otpListener?.onInteractionListener()
                // The length filter keeps the text at most OTP_LENGTH, so this equality holds
                // exactly when the code is full. With 4, typing the last digit of 1234 calls
                // onOTPComplete("1234"). Deleting a digit and typing it again calls it again.
                if (otp.length == OTP_LENGTH) otpListener?.onOTPComplete(otp)
            }
        })
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setOTP(otp: String) {
        editText.setText(otp)
    }

    companion object {
        const val OTP_LENGTH = 4
    }
}
