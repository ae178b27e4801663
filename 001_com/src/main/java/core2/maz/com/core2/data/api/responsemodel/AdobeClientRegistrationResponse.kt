/*
 * Holds a client id and client secret, and either one may be null.
 */
package core2.maz.com.core2.data.api.responsemodel

data class AdobeClientRegistrationResponse(
    val client_id: String?,
    val client_secret: String?
)
