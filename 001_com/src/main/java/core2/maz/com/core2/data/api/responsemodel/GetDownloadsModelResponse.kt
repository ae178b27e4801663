/*
 * Pairs an optional ItemResponseModel list with a last_page flag defaulting to false.
 */
package core2.maz.com.core2.data.api.responsemodel

data class GetDownloadsModelResponse(
    var content: List<ItemResponseModel>? = null,
    val last_page: Boolean? = false
)
