/*
 * Holds one entitlement record in mutable fields; every field has a default, so an empty instance
 * is possible, and dates stay unparsed strings.
 */
package core2.maz.com.core2.data.api.responsemodel

data class Entitlements(
    var platform: String? = null,
    var bundleToken: String? = null,
    var identifier: String? = null,
    var isActive: Boolean = false,
    var type: String? = null,
    var productId: String? = null,
    var purchaseDate: String? = null,
    var startsAt: String? = null,
    var endsAt: String? = null,
    var createdAt: String? = null
)
