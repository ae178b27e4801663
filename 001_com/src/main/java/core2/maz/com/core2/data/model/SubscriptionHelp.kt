/*
 * Wraps a single nullable, reassignable PlatformsModel reference in a data class.
 */
package core2.maz.com.core2.data.model

import core2.maz.com.core2.data.api.responsemodel.PlatformsModel

data class SubscriptionHelp(var platforms: PlatformsModel?)
