/*
 * Holds access token fields as nullable strings, so expires_in must be parsed before any time
 * arithmetic.
 */
package core2.maz.com.core2.data.api.responsemodel

data class AdobeAccessTokenResponse(
    val id: String?,
    val access_token: String?,
    val created_at: String?,
    val expires_in: String?,
    val token_type: String?
)
