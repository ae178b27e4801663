/*
 * Holds publisher privacy fields; terms and analytics text have no defaults and must be supplied.
 */
package core2.maz.com.core2.data.api.responsemodel

data class PrivacyDataModel(
    var publisher: String? = null,
    var type: String? = null,
    var usage: String? = null,
    var terms: LocalizeTextData,
    var analytics: LocalizeTextData
)
