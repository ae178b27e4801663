/*
 * Holds a nullable identifier and name for one profile in LoginResponse.
 */
package core2.maz.com.core2.features.tvod.model.responseModel

data class Profiles(
        var identifier: String? = null,
        var name: String? = null
)
