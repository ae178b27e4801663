/*
 * Holds one optional, mutable string under each of en, es and pt.
 */
package core2.maz.com.core2.data.api.responsemodel

data class Email (

    var en : String? = null,
    var es : String? = null,
    var pt : String? = null
      )
