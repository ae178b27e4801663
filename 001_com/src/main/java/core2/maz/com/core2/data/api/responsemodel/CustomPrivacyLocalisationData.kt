/*
 * Groups five nullable strings, each defaulting to null, so any value left unset stays null.
 */
package core2.maz.com.core2.data.api.responsemodel

data class CustomPrivacyLocalisationData(
    var title: String? = null, var message: String? = null, var confirmationText: String? = null,
    var primaryAction: String? = null, var secondaryAction: String? = null
)
