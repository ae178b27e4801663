/*
 * Holds the app name and platform name wrappers used by AnalyticsDataForAmazon.
 */
package core2.maz.com.core2.data.api.requestmodel

data class UserProperties(
    val app_name: AppName,
    val platform_name: PlatformName
)
