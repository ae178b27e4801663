/*
 * Carries a batch of PostDownloadItem entries along with a locale id and a language.
 */
package core2.maz.com.core2.data.api.responsemodel

data class PostDownloadModel(
    var cids : List<PostDownloadItem>? =null,
    var locale_id : Int? = Int.MIN_VALUE,
    var language : String? = null
)
