/*
 * Pairs an optional Entitlements list with a success flag defaulting to false.
 */
package core2.maz.com.core2.data.api.responsemodel

data class GetEntitlementResponseModel(
    var data: List<Entitlements>? = null,
    var success: Boolean = false
)
