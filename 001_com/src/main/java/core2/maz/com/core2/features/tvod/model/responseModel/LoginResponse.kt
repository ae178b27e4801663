/*
 * Pairs a required token and error string with a reassignable list of Profiles.
 */
package core2.maz.com.core2.features.tvod.model.responseModel

data class LoginResponse(
        val token: String,
        val error: String,
        var profiles: List<Profiles>
)
