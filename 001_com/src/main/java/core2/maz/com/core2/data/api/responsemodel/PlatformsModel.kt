/*
 * Pairs optional google and amazon settings, each a PlatformItemModel and null by default.
 */
package core2.maz.com.core2.data.api.responsemodel

data class PlatformsModel(var google: PlatformItemModel? = null,
                          var amazon: PlatformItemModel? = null)
