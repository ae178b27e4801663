/*
 * Holds a single nullable session_id that defaults to Integer.MIN_VALUE instead of null.
 */
package core2.maz.com.core2.data.api.responsemodel

data class AppUsageResponseModal(
    var session_id: Int? = Integer.MIN_VALUE
)
