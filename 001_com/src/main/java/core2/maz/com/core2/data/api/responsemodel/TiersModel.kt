/*
 * Holds the tier lists by kind. Unlike the other models here, every list in it is non-nullable.
 */
package core2.maz.com.core2.data.api.responsemodel

data class TiersModel(
    var rentals: List<RentalsModel>,
    var subscriptions: List<SubscriptionsModel>,
    var events: List<EventsModel>,
    var purchases: List<PurchasesModel>,
    var externals: List<ExternalsModel>
)
