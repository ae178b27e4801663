package core2.maz.com.core2.utills

/** A node of the app's popup/splash configuration: its child elements. */
class Element {
    var elements: ArrayList<Element?> = ArrayList()
}
