/*
 * Result of a polling login: token, success and expiry flags, error text, plus replaceable
 * profiles and IDP.
 */
package core2.maz.com.core2.features.tvod.model.responseModel

data class TvodPollingLoginResponse (
    val token:String,
    val polling_success : Boolean,
    val session_expires : Boolean,
    val error : String,
    var profiles  : List<ProfileModal>,
    var idp: IDP?
)
