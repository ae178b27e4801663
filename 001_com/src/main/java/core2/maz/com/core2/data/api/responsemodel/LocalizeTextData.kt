/*
 * Holds three optional CustomPrivacyLocalisationData entries, en, es and pt, each defaulting to
 * null.
 */
package core2.maz.com.core2.data.api.responsemodel

data class LocalizeTextData(
    var en: CustomPrivacyLocalisationData? = null,
    var es: CustomPrivacyLocalisationData? = null,
    var pt: CustomPrivacyLocalisationData? = null
)
