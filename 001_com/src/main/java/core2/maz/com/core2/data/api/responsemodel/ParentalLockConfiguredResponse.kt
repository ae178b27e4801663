/*
 * Parental lock state: a configured flag and an access code.
 */
package core2.maz.com.core2.data.api.responsemodel

data class ParentalLockConfiguredResponse(@JvmField val configured: Boolean? = false,
                                          val access_code: String? = "")
