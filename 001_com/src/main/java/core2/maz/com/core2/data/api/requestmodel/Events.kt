/*
 * Pairs an event name with free-form parameters held in a Gson JsonObject.
 */
package core2.maz.com.core2.data.api.requestmodel

import com.google.gson.JsonObject

data class Events(
    val name: String,
    val params: JsonObject
)
