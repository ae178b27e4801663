package core2.maz.com.core2.ui.themes.videogrid

/**
 * Implemented by the fragment of a row list (RecyclerFragment): told when an item inside a row's
 * horizontal child list is clicked; launchTop asks to look for the item in the rows' children.
 */
interface ChildClickedInterface {
    fun onClickMenuItem(position: Int, identifier: String?, launchTop: Boolean)
}
