/*
 * Pairs a nullable show-email flag, defaulting to false, with an optional Email.
 */
package core2.maz.com.core2.data.api.responsemodel

data class CustomAppHelp(
    var showEmail:Boolean?=false,
    var email:Email?=null,
)
