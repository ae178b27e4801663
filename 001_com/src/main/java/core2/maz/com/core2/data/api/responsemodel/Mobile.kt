/*
 * Groups six nullable color strings for buttons, fonts and background, each defaulting to null.
 */
package core2.maz.com.core2.data.api.responsemodel

data class Mobile(
    var primaryButtonColor: String? = null ,
    var secondaryButtonColor: String? = null ,
    var primaryFontColor: String? = null ,
    var backgroundColor: String? = null ,
    var primaryButtonTextColor: String? = null ,
    var secondaryButtonTextColor: String? = null
)
