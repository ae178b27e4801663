/*
 * Wraps a nullable platform name string, which UserProperties holds as its platform_name field.
 */
package core2.maz.com.core2.data.api.requestmodel

data class PlatformName(
    val value: String?
)
