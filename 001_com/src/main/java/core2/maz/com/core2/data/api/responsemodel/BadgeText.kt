package core2.maz.com.core2.data.api.responsemodel

/*This modal class is used to get Badge title*/
data class BadgeText(
    var en: BadgeTitle? = null,
    var es: BadgeTitle? = null,
    var pt: BadgeTitle? = null
)
