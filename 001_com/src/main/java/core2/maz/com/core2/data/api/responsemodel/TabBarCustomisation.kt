/*
 * Tab bar styling, made of an Android shadow model and an optional color string.
 */
package core2.maz.com.core2.data.api.responsemodel

data class TabBarCustomisation(
    var android: AndroidShadowModel?,
    var color: String? = null
)
