/*
 * Data holder for stream progress and first-play state; cid, language and platform default to null
 * when omitted.
 */
package core2.maz.com.core2.features.tvod.model.requestModel

data class SaveStreamRequestModel(
    val cid: String? = null,
    val progress: Int,
    var locale_id: Int,
    var language: String? = null,
    var platform: String?=null,
    var first_play: Boolean
)
