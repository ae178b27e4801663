/*
 * Immutable holder of three optional strings, each of which defaults to null.
 */
package core2.maz.com.core2.data.api.responsemodel

data class AppUserResponse(
        val identifier :String? = null,
        val email: String? = null,
        val member_id: String? = null
)
