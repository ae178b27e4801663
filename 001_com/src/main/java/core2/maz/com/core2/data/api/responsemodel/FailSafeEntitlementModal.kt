/*
 * Wraps an optional list of entitlement save requests, which defaults to null.
 */
package core2.maz.com.core2.data.api.responsemodel

data class FailSafeEntitlementModal(
  var saveEntitlement: List<SaveEntitlementRequestModel>? = null
)
