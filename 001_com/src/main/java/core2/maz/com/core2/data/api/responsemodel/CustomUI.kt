/*
 * Wraps a single nullable Mobile value that defaults to null.
 */
package core2.maz.com.core2.data.api.responsemodel

data class CustomUI(
    var mobile: Mobile? = null
)
