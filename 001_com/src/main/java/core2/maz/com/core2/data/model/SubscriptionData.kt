/*
 * Holds a nullable title and a nullable manage-subscription URL, both reassignable.
 */
package core2.maz.com.core2.data.model

data class SubscriptionData(var title: String?,var manageSubscriptionUrl:String?)
