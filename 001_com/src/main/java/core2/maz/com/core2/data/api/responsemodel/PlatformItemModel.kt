/*
 * Groups one platform's payment provider, subscription flag, purchase texts for logged-in and
 * logged-out users, and subscription data per language.
 */
package core2.maz.com.core2.data.api.responsemodel

import core2.maz.com.core2.data.model.SubscriptionData

/**
 * Only en, es and pt lack defaults, so callers must pass them, even as null.
 */
data class PlatformItemModel(var paymentProvider: String? = null,
                             var hasSubscriptions: Boolean = false,
                             var loggedInUserExternalPurchaseText: String? = null,
                             var loggedOutUserExternalPurchaseText: String? = null,
                             var en: SubscriptionData?,
                             var es: SubscriptionData?,
                             var pt: SubscriptionData?)
