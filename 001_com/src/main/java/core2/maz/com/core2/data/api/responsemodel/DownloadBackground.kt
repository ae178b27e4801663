/*
 * Holds one nullable color string for a download background, null by default.
 */
package core2.maz.com.core2.data.api.responsemodel

data class DownloadBackground(
   var color: String? = null
)
