/*
 * Holds four mutable optional strings, all of which stay null unless set.
 */
package core2.maz.com.core2.data.api.responsemodel

data class BadgeTitle (
        var subscription: String?=null,
        var purchase: String?=null,
        var rental: String?=null,
        var event:String? = null
)
