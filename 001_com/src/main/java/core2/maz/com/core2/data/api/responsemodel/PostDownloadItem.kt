/*
 * Identifies one item by cid together with its season_cid and series_cid, all nullable.
 */
package core2.maz.com.core2.data.api.responsemodel

data class PostDownloadItem(
        var cid: String? = null,
        var season_cid: String? = null,
        var series_cid: String? = null
)
