/*
 * Carries a single required integer named max.
 */
package core2.maz.com.core2.features.tvod.model.responseModel

data class SaveStreamResponse(
        val max:Int
)
