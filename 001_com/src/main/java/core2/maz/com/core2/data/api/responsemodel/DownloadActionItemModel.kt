/*
 * Immutable value that pairs an optional title and icon drawable with an integer action.
 */
package core2.maz.com.core2.data.api.responsemodel

import android.graphics.drawable.Drawable

data class DownloadActionItemModel(
    val title: String?,
    val icon: Drawable?,
    val action: Int
)
