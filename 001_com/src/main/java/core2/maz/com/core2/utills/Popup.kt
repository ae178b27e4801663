package core2.maz.com.core2.utills

/** A popup made from one configuration element. */
class Popup {
    var element: Element? = null
}
