/*
 * Wraps a single nullable url string that defaults to null.
 */
package core2.maz.com.core2.data.api.responsemodel

data class GetDownloadUrlModelResponse(
    var url: String? = null
)
