/*
 * Carries a single nullable software statement string for client registration.
 */
package core2.maz.com.core2.data.api.responsemodel

data class AdobeClientRegistrationRequest(
    val software_statement: String?
)
