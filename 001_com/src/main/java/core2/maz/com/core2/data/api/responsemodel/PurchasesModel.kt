/*
 * Pairs an item's identifier and title with nullable in-app purchase data, which has no default.
 */
package core2.maz.com.core2.data.api.responsemodel

data class PurchasesModel(
    var identifier: String? = null,
    var title: String? = null,
    var iap: IAPDataModel?
)
