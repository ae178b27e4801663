/*
 * Bundles a nullable list of cids, a delete-all flag defaulting to false, a locale id and a
 * language.
 */
package core2.maz.com.core2.data.api.responsemodel

data class DeleteDownloadModel(
    var cids:List<String?>?=null,
    var delete_all:Boolean?=false,
    var locale_id:Int?=Int.MIN_VALUE,
    var language:String?=null
)
