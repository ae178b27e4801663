/*
 * Holds a nullable identifier and name, the same shape as Profiles.
 */
package core2.maz.com.core2.features.tvod.model.responseModel

data class ProfileModal(
        var identifier: String? = null,
        var name: String? = null
)
