/*
 * Groups a client id, a list of events and user properties into one analytics payload.
 */
package core2.maz.com.core2.data.api.requestmodel

data class AnalyticsDataForAmazon(
    val client_id: String,
    val events: List<Events>,
    val user_properties: UserProperties
)
