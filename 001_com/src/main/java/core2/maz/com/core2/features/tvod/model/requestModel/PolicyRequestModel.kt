package core2.maz.com.core2.features.tvod.model.requestModel

/**
 * Asks the app's policy (locale, languages, country) for a device language.
 */
data class PolicyRequestModel(
    val app_id: String,
    val key: String,
    val language: String
)
