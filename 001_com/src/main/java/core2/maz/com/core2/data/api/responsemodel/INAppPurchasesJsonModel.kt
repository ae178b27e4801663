/*
 * Holds productId, purchaseTime, purchaseToken and quantity, all as nullable strings, including
 * time and quantity.
 */
package core2.maz.com.core2.data.api.responsemodel

data class INAppPurchasesJsonModel(var productId: String? = null,
                                   var purchaseTime: String? = null,
                                   var purchaseToken: String? = null,
                                   var quantity: String? = null
)
