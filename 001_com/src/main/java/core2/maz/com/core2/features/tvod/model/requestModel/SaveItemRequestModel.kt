/*
 * Immutable data holder for a cid together with a locale id and a language string.
 */
package core2.maz.com.core2.features.tvod.model.requestModel

data class SaveItemRequestModel(
    val cid: String,
    val locale_id: Int,
    val language: String)
