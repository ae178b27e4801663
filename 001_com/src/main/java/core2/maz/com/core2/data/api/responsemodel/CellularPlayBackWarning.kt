/*
 * Holds three optional CustomAlertLocalisation values under the fields en, es and pt.
 */
package core2.maz.com.core2.data.api.responsemodel

data class CellularPlayBackWarning (
    var en: CustomAlertLocalisation? = null,
    var es: CustomAlertLocalisation? = null,
    var pt: CustomAlertLocalisation? = null
)
