package core2.maz.com.core2.features.tvod.model.requestModel

/**
 * A stream beacon of a user who is not signed in.
 */
data class SaveAnonymousStreamRequestModel(
    val app_id: Int,
    val cid: String?,
    val progress: Int,
    val locale_id: Int,
    val language: String,
    val platform: String,
    val key: String,
    val first_play: Boolean
)
