/*
 * Mutable shadow opacity stored as a nullable Int that defaults to 0 rather than null.
 */
package core2.maz.com.core2.data.api.responsemodel

data class AndroidShadowModel(
    var shadowOpacity: Int? =0
)
