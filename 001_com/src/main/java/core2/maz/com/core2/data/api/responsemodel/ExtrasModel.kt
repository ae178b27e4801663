/*
 * Carries an optional title, identifier, type and item list, each defaulting to null.
 */
package core2.maz.com.core2.data.api.responsemodel

import java.io.Serializable

/**
 * Serializing this object also serializes every element held in contentArray.
 */
data class ExtrasModel(
    val title: String? = null,
    val identifier: String? = null,
    val type: String? = null,
    val contentArray: ArrayList<ItemResponseModel>? = null
) : Serializable
