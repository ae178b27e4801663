/*
 * Immutable pair holding a download's progress and its file size, both as Long.
 */
package core2.maz.com.core2.data.api.responsemodel

data class DownloadingDetailsModel(
    val progress: Long,
    val fileSize: Long
)
