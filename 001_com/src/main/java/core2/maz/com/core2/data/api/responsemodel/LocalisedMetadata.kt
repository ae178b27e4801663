/*
 * Holds a flat set of optional text values, one per property, all nullable and mutable. As a
 * Kotlin data class it gets generated equals, hashCode, toString, copy and componentN functions
 * built from every property in the constructor.
 */
package core2.maz.com.core2.data.api.responsemodel

/**
 * Every parameter defaults to null, so an instance can be built with no arguments and filled in
 * later. Any value that is never set stays null, so callers must handle null before using it.
 */
data class LocalisedMetadata(
    var sYes: String? = null,
    var kNo: String? = null,
    var sOk: String? = null,
    var sCancel: String? = null,
    var sConfirm: String? = null,
    var sParentalControl: String? = null,
    var sSetNewCode: String? = null,
    var sResetCode: String? = null,
    var sExternalPinSetupTitle: String? = null,
    var sExternalPinSetupDescription: String? = null,
    var sSetParentalAccessCode: String? = null,
    var sSetupParentalCodeMessage: String? = null,
    var sRemoveOrChangeCodeMessage: String? = null,
    var sRemoveCode: String? = null,
    var sChangeCode: String? = null,
    var sPinRemovedMsg: String? = null,
    var sResetAccessCode: String? = null,
    var sResetAccessCodeMsg: String? = null,
    var sAreYouSure: String? = null,
    var sResetInstructionMsg: String? = null,
    var sEnterAccessCode: String? = null,
    var sPleaseEnterAccessCode: String? = null,
    var sPleaseEnterCodeAgain: String? = null,
    var sWrongCodeEntered: String? = null,
    var sPleaseTryAgain: String? = null,
    var sIncorrectCodeWarning: String? = null,
    var sCodeNotMatched: String? = null,
    var sParentalAccessCodeSetSuccess: String? = null,
    var sParentalAccessCodeSetSuccessMsg: String? = null,
    var sCodeWrongTryAgainMessage: String? = null,
    var sTooManyAttempts: String? = null
)
