/*
 * Holds device, user agent and authorization details in read-only, nullable properties.
 */
package core2.maz.com.core2.data.api.responsemodel

data class Info(
    val deviceId: String?,
    val deviceInfo: String?,
    val userAgent: String?,
    val originalUserAgent: String?,
    val authorizationType: String?,
    val sourceApplicationInformation: SourceApplicationInformation?
)
