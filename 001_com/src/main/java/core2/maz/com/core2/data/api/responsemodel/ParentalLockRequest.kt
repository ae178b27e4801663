/*
 * Request body with one nullable access code; @JvmField exposes it as a plain Java field.
 */
package core2.maz.com.core2.data.api.responsemodel

data class ParentalLockRequest(@JvmField val access_code: String? = null)
