/*
 * Holds just an identifier and title, both nullable and defaulting to null.
 */
package core2.maz.com.core2.data.api.responsemodel

data class ExternalsModel(
    var identifier: String? = null,
    var title: String? = null
)
