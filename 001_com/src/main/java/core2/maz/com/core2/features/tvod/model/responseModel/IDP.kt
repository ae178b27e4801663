/*
 * Holds five nullable strings, each defaulting to null, so an IDP can be built empty and filled
 * field by field.
 */
package core2.maz.com.core2.features.tvod.model.responseModel

data class IDP (
    var country: String? = null,
    var countryCode: String? = null,
    var description: String? = null,
    var shortName: String? = null,
    val sessionManager: String? = null
)
