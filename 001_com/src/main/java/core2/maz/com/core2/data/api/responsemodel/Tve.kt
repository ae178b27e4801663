/*
 * Groups a provider, a mode, their data and localised metadata, all of them nullable.
 */
package core2.maz.com.core2.data.api.responsemodel

data class Tve(
    var provider: String?,
    var mode: String?,
    var data: TveData?,
    var localisedMetadata: LocalisedMetadataTve?
)
