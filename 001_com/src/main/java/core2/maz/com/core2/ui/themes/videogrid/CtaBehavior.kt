package core2.maz.com.core2.ui.themes.videogrid

/**
 * What a CTA header's button does when tapped: nothing, an in-app purchase, or the first or second
 * subscription.
 */
enum class CtaBehavior {
    NONE, IAP, SUB_ONE, SUB_TWO
}
