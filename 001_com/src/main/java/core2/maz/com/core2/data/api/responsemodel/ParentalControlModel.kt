/*
 * Plain parental-control settings; omitted arguments leave in-app setup enabled and maximum idle
 * time at 15.
 */
package core2.maz.com.core2.data.api.responsemodel

data class ParentalControlModel (

    var code: String? = null,

    var enableInAppSetup: Boolean? = true,

    var maxIdleTime: Int? = 15,

    var setupLink: SetUpLink? = null,

    var localisedMetadata: LocalisedMetadata? = null
)
