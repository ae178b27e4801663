package core2.maz.com.core2.data.api.responsemodel

/**
 * Model class to parse the standard menu colors of the manifest:
 * "backgroundColor", "fontColor", "itemFontColor", "detailFontColor",
 * "selectedItemFontColor", "selectedItemBackgroundColor"
 */
data class StandardMenuUI(var backgroundColor: String? = null, var fontColor: String? = null, var itemFontColor: String? = null, var detailFontColor: String? = null, var selectedItemFontColor: String? = null, var selectedItemBackgroundColor: String? = null)
