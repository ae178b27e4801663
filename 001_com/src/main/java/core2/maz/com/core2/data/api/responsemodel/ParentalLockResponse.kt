/*
 * Response holding nullable success and error strings, both null unless set.
 */
package core2.maz.com.core2.data.api.responsemodel

data class ParentalLockResponse(@JvmField val success: String? = null, @JvmField val error: String? = null)
