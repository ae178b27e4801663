/*
 * Holds three required, non-null strings: an error, an id and a cid.
 */
package core2.maz.com.core2.features.tvod.model.responseModel

data class SaveItemResponseModel(
        val error: String,
        val id: String,
        val cid: String
)
