/*
 * Records one dynamic list's identifier, cid and catalog; equality and hash depend on cid alone.
 */
package core2.maz.com.core2.features.dynamiclist

class DynamicListPref(var identifier: String?, var cid: String?, var catalog: String?) {
    override fun equals(other: Any?): Boolean = other is DynamicListPref && cid == other.cid
    override fun hashCode(): Int = 29 * 31 + ((cid?.hashCode()) ?: 0)
}
