/*
 * Pairs an identifier and title with IAP data that callers must pass, though it may be null.
 */
package core2.maz.com.core2.data.api.responsemodel

data class EventsModel(
    var identifier: String? = null,
    var title: String? = null,
    var iap: IAPDataModel?
)
