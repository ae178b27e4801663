/*
 * Groups five nullable colour strings with optional LocalizeTextData text; every property defaults
 * to null, so anything left unset stays null.
 */
package core2.maz.com.core2.data.api.responsemodel

data class CustomLoginUiMetaData(
    var titleTextColor: String? = null,
    var subtitleTextColor: String? = null,
    var buttonBackgroundColor: String? = null,
    var buttonTextColor: String? = null,
    var backgroundColor: String? = null,
    var textStrings: LocalizeTextData? = null
)
