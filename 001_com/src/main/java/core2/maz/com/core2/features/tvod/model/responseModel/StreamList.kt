/*
 * Holds one stream entry: an integer id, a cid string and a double progress, all required.
 */
package core2.maz.com.core2.features.tvod.model.responseModel

data class StreamList(
        val id: Int,
        val cid: String,
        val progress: Double
)
