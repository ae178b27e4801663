/*
 * Pairs an entitlement with a code string; both are non-null and have no defaults.
 */
package core2.maz.com.core2.data.api.responsemodel

data class SaveEntitlementResponseModel(
 var entitlement: Entitlements,
 var code: String
)
