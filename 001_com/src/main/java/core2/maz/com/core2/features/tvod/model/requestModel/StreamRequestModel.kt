/*
 * Single-field data holder wrapping a page string, with generated equality and copy.
 */
package core2.maz.com.core2.features.tvod.model.requestModel

data class StreamRequestModel (
    val page: String
)
