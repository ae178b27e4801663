/*
 * Mutable holder for an optional video string that stays null unless it is set.
 */
package core2.maz.com.core2.data.api.responsemodel

data class AndroidPlayerModel(
    var video: String? = null
)
