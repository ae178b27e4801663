package core2.maz.com.core2.data.api.responsemodel

/**
 * Model class to parse a setup link entry of the manifest:
 * "title", "modified", "identifier", "contentUrl", "type",
 * "isDefault", "isTabletDefault", "isWebDefault"
 */
data class SetUpLink(var modified: String? = null, var identifier: String? = null, var title: String? = null, var contentUrl: String? = null, var type: String? = null, var isDefault: Boolean? = false,
                     var isTabletDefault: Boolean? = false, var isWebDefault: Boolean? = false)
