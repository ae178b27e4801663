/*
 * Groups optional settings and nested settings objects into one mutable data class, whose
 * generated equals, hashCode and copy cover every constructor property.
 */
package core2.maz.com.core2.data.api.responsemodel

/**
 * The nested objects, customisedLoginUIMetadata and showRatingImageForLocale have no default, so
 * every constructor call must pass them, though null is allowed. Plain Boolean flags default to
 * false, nullable Booleans to null, and interstitialPlayIconPosition to "right".
 */
data class Extras(
    var customAppHelp: CustomAppHelp?,
    var customUI: CustomUI?,
    var badgeText: BadgeText?,
    var continueWatching: ContinueWatching?,
    var tabBarCustomisation: TabBarCustomisation?,
    var player: PlayerModel?,
    var cellularPlaybackWarning: CellularPlayBackWarning?,
    var customWorkflow: CustomWorkFlow?,
    var shouldShowCornerRadius: Boolean = false,
    var hideDownloadOptions: Boolean = false,
    var isNotificationEnabled: Boolean = false,
    var showElapsedEPGListItems: Boolean = false,
    var showCastAndTitle: Boolean = false,
    var newPosterAspectRatio: Boolean? = null,
    var interstitialPlayIconPosition: String? = "right",
    var showPlayerInLandscape: Boolean = false,
    var interstitialMetadataPosition: String? = null,
    var customisedLoginUIMetadata: CustomLoginUiMetaData?,
    var showRatingImageForLocale: ArrayList<Int>?,
    var showPlayIcon: Boolean? = null,
    var setAspectFitSearchThumbs: Boolean? = null)
