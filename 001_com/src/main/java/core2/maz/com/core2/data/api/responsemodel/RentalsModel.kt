/*
 * Describes a rented item; start and finish default to zero rather than null, and every other
 * field defaults to null.
 */
package core2.maz.com.core2.data.api.responsemodel

data class RentalsModel(
    var identifier: String? = null,
    var title: String? = null,
    var iap: IAPDataModel? = null,
    var start: Long? = 0,
    var finish: Long? = 0,
    var rentalDurationText: String? = null
)
