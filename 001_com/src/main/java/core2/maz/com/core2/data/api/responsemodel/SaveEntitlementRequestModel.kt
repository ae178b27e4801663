/*
 * Carries the fields for saving an entitlement; customer, order, token, receipt and language
 * strings default to empty, while locale_id defaults to Int.MIN_VALUE instead of null.
 */
package core2.maz.com.core2.data.api.responsemodel

data class SaveEntitlementRequestModel(
    var product_id: String? = null,
    var bundle_token: String? = null,
    var platform: String? = null,
    var cid: String? = null,
    var customer_id: String = "",
    var order_id: String = "",
    var purchase_token: String = "",
    var receipt_id: String = "",
    var locale_id: Int? = Int.MIN_VALUE,
    var language: String = ""
)
