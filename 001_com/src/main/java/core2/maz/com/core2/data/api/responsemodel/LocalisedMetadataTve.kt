/*
 * Groups four mutable, nullable text values in one data class.
 */
package core2.maz.com.core2.data.api.responsemodel

data class LocalisedMetadataTve(
    var kAccessThrough: String?,
    var kSign: String?,
    var kOr: String?,
    var kIMSub: String?
)
