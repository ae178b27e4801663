/*
 * Holds optional color strings for channel, time display, time marker, program, border, label and
 * divider styling.
 */
package core2.maz.com.core2.data.api.responsemodel

/**
 * Every field is a mutable nullable String defaulting to null, so an instance can be built empty
 * and unset values remain null.
 */
data class EPG (

    var channelColor:String? = null,
    var channelColorImage: String? = null,
    var timeDisplayColor:String? = null,
    var timeDisplayColorImage: String? = null,
    var timeMarkerColor:String? = null,
    var timeMarkerColorImage: String? = null,
    var activeProgramColor:String? = null,
    var activeProgramColorImage: String? = null,
    var inactiveProgramColor:String? = null,
    var inactiveProgramColorImage: String? = null,
    var borderColor:String? = null,
    var programLabelColor:String? = null,
    var channelLabelColor:String? = null,
    var timelineDividerColor:String? = null
)
