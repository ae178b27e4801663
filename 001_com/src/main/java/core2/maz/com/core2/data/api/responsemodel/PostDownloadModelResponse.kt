/*
 * Holds success_list and error_list of strings, each null by default.
 */
package core2.maz.com.core2.data.api.responsemodel

data class PostDownloadModelResponse(
        var success_list : List<String>? =null,
        var error_list : List<String>? = null
)
