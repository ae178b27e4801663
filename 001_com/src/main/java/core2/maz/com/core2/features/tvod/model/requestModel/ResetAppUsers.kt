package core2.maz.com.core2.features.tvod.model.requestModel

/**
 * The user whose parental lock code is reset.
 */
data class ResetAppUsers(val email: String?)
