/*
 * Wraps one page of stream entries with a last-page flag and error text.
 */
package core2.maz.com.core2.features.tvod.model.responseModel

data class StreamResponseModel(
    val data: ArrayList<StreamList>,
    val last_page: Boolean,
    val error : String
)
