/*
 * Groups the tiers and platforms settings, either of which may be null.
 */
package core2.maz.com.core2.data.api.responsemodel

data class TVOD(
    var tiers: TiersModel?,
    var platforms: PlatformsModel?
)
