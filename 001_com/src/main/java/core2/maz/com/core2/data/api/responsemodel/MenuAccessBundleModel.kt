/*
 * Holds nullable identifier, type and token strings, serializable via java.io.Serializable.
 */
package core2.maz.com.core2.data.api.responsemodel

import java.io.Serializable

data class MenuAccessBundleModel(
    var identifier: String? = null,
    var type: String? = null,
    var bundleToken: String? = null
): Serializable
