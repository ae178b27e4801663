/*
 * Holds the settings for a download item: the icon, title and text colors and their text, the tos
 * flags and texts, an adSupport flag and an optional background.
 */
package core2.maz.com.core2.data.api.responsemodel

/**
 * Every field has a default, so the class can be built with no arguments; only isDarkTheme is a
 * non-null val, and it defaults to true.
 */
data class Download(
   var itemIconColor: String? = null,
   var itemTitleColor: String? = null,
   var itemTitle: String? = null,
   var itemTextColor: String? = null,
   var itemText: String? = null,
   var tosActive: Boolean? = false,
   var tosPopup: Boolean? = false,
   var tosTitle: String? = null,
   var tosDescription: String? = null,
   var tosUrl: String? = null,
   var adSupport: Boolean? = false,
   var background: DownloadBackground? = null,
   val isDarkTheme:Boolean = true
)
