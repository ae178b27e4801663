package core2.maz.com.core2.features.tvod.model.requestModel

/**
 * The app a user signs in to.
 */
data class AppUser(val app_id: String)
