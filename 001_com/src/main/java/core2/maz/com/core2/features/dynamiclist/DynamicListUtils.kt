/*
 * Keeps per-user dynamic lists (favorite, watching, history, purchased) in three layers: a
 * persisted set of DynamicListPref entries naming each list's cid and catalog, one JSON file per
 * cid in app-private storage, and an in-memory copy in CachingManager. Lists must first be
 * registered through addDynamicListCid. After that, every add and remove helper finds its lists by
 * catalog, edits the cached set and passes it to saveDynamicListResponse. That method writes the
 * merged set to the file, reloads the cache from the file and sends the local broadcast
 * "action_new_items". Remote fetches go through TvodApiManager, and only once PersistentManager
 * reports user authentication done.
 */
package core2.maz.com.core2.features.dynamiclist

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import core2.maz.com.core2.application.MyApplication
import core2.maz.com.core2.data.api.AppFeedManager
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.features.feedrefresh.RefreshMazIdFeed
import core2.maz.com.core2.features.tvod.TvodApiManager
import core2.maz.com.core2.managers.PersistentManager
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.OnApiSuccessListener

import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter

object DynamicListUtils {
    /**
     * Catalog names that pick out each kind of list. Every comparison against them in this object
     * ignores case, so "Favorite" matches too.
     */
    var FAVORITE_DYNAMIC_LIST = "favorite"

    var WATCHING_DYNAMIC_LIST = "watching"

    var HISTORY_DYNAMIC_LIST = "history"

    var PURCHASE_DYNAMIC_LIST = "purchased"

    /**
     * Set to true when a favorite-catalog list is registered in addDynamicListCid. Nothing in this
     * object sets it back to false.
     */
    @JvmField
    var hasSaveSection = false

    @JvmField
    var isDynamicListAvailable = false

    /**
     * Add cid of a dynamic list menu to the persisted dynamic list cids.
     *
     * @param menu
     */
    @JvmStatic
    fun addDynamicListCid(menu: Menu?) {
        // A menu is not registered when AppUtils.isEmpty reports its identifier or its cid as
        // empty.
        if (!AppUtils.isEmpty(menu?.identifier) && !AppUtils.isEmpty(menu?.cid)) {
            val listPref = DynamicListPref(menu?.identifier.toString(), menu?.cid.toString(), menu?.catalog)
            if (FAVORITE_DYNAMIC_LIST.equals(listPref.catalog, ignoreCase = true)) {
                hasSaveSection = true
            }
            var dynamicListCids = PersistentManager.getDynamicListCids()
            if (AppUtils.isEmpty(dynamicListCids)) {
                dynamicListCids = HashSet()
            }
            // Prefs compare by cid alone. Adding a list whose cid is already stored keeps the
            // stored entry, with its old identifier and catalog, rather than replacing it.
            dynamicListCids?.add(listPref)
            PersistentManager.setDynamicListCids(dynamicListCids)
        }
    }

    /**
     * Add item to history list maintained as dynamic list.
     *
     * @param item
     */
    @JvmStatic
    fun addHistoryItem(item: Menu) {
        if (!AppUtils.isEmpty(PersistentManager.getDynamicListCids())) {
            val dpList = PersistentManager.getDynamicListCids()
            // Every registered list with the history catalog gets the item, so two such prefs
            // would each receive it.
            for (pref in dpList!!) {
                if (HISTORY_DYNAMIC_LIST.equals(pref.catalog, ignoreCase = true)) {
                    // The caller's Menu is changed in place: its parent link is cleared before it
                    // is stored and turned into JSON.
                    item.parent = null
                    var dpMenuList: HashSet<Menu>? = CachingManager.getDynamicList(pref.cid)
                    if (AppUtils.isEmpty(dpMenuList)) {
                        dpMenuList = HashSet()
                    }
                    // Menus are equal by identifier, not cid: an entry with this cid (the
                    // server's copy, or the feed's from an earlier add) makes way for the item.
                    dpMenuList?.removeAll { it.cid == item.cid }
                    dpMenuList?.add(item)
                    // saveDynamicListResponse merges this set into the cache for the cid, rewrites
                    // the list file, reloads the cache from it and broadcasts the change.
                    pref.cid?.let { saveDynamicListResponse(dpMenuList, it) }
                }
            }
        }
    }

    /**
     * Add item to resume watching progress dynamic list.
     *
     * @param item
     */
    @JvmStatic
    fun addProgressItem(item: Menu) {
        if (!AppUtils.isEmpty(PersistentManager.getDynamicListCids())) {
            val dpList = PersistentManager.getDynamicListCids()
            for (pref in dpList!!) {
                // Same steps as addHistoryItem, applied to every list whose catalog is watching.
                if (WATCHING_DYNAMIC_LIST.equals(pref.catalog, ignoreCase = true)) {
                    item.parent = null
                    var dpMenuList: HashSet<Menu>? = CachingManager.getDynamicList(pref.cid)
                    if (AppUtils.isEmpty(dpMenuList)) {
                        dpMenuList = HashSet()
                    }
                    // Menus are equal by identifier, not cid: an entry with this cid (the
                    // server's copy, or the feed's from an earlier add) makes way for the item.
                    dpMenuList?.removeAll { it.cid == item.cid }
                    dpMenuList?.add(item)
                    pref.cid?.let { saveDynamicListResponse(dpMenuList, it) }
                }
            }
        }
    }

    /**
     * Add item to favourites item dynamic list.
     *
     * @param item
     */
    @JvmStatic
    fun addToFavoritesList(item: Menu) {
        if (!AppUtils.isEmpty(PersistentManager.getDynamicListCids())) {
            val dpList = PersistentManager.getDynamicListCids()
            for (pref in dpList!!) {
                if (FAVORITE_DYNAMIC_LIST.equals(pref.catalog, ignoreCase = true)) {
                    item.parent = null
                    var dpMenuList: HashSet<Menu>? = CachingManager.getDynamicList(pref.cid)
                    if (AppUtils.isEmpty(dpMenuList)) {
                        dpMenuList = HashSet()
                    }
                    // Unlike the history and watching adds, no entry with the same cid is removed
                    // first. A repeat add is absorbed only if Menu's own equality treats the two
                    // as equal.
                    dpMenuList?.add(item)
                    pref.cid?.let { saveDynamicListResponse(dpMenuList, it) }
                }
            }
        }
    }

    /**
     * Loads every registered list's file into the cache. Each load sends its own
     * "action_new_items" broadcast, so n registered lists give n broadcasts.
     */
    @JvmStatic
    fun cacheDynamicListData() {
        val cids = PersistentManager.getDynamicListCids()
        if (!AppUtils.isEmpty(cids)) {
            for (cid in (cids ?: HashSet())) {
                val dynamicListCid = cid.cid
                if (dynamicListCid != null) {
                    saveDynamicListToCache(dynamicListCid, true)
                }
            }
        }
    }

    /**
     * call dynamic list.
     */
    @JvmStatic
    fun callDynamicListForMenu(cid: String, refreshFeed: RefreshMazIdFeed?, onApiSuccessListener: OnApiSuccessListener?) {
        // The request is made only for a non-empty cid once the authentication flag is set.
        // Otherwise refreshFeed, if given, is told to finish at once and no request is made.
        if (!AppUtils.isEmpty(cid) && PersistentManager.isUserAuthenticationDone()) {
            TvodApiManager.getDynamicPlaylist(cid, refreshFeed, onApiSuccessListener)
        } else {
            refreshFeed?.finishMazIdFeedRefresh()
        }
    }

    /**
     * True only for the four catalog names above, ignoring case. For example, "Watching" gives
     * true, while "trending", an empty string or null give false.
     */
    @JvmStatic
    fun checkIsListOfStaticType(catalog: String?): Boolean {
        return if (!AppUtils.isEmpty(catalog)) {
            catalog.equals(WATCHING_DYNAMIC_LIST, ignoreCase = true) || catalog.equals(PURCHASE_DYNAMIC_LIST, ignoreCase = true) || catalog.equals(FAVORITE_DYNAMIC_LIST, ignoreCase = true) || catalog.equals(HISTORY_DYNAMIC_LIST, ignoreCase = true)
        } else {
            false
        }
    }

    /**
     * call dynamic list feed.
     */
    @JvmStatic
    fun getDynamicListBasedOnCids() {
        val cids = PersistentManager.getDynamicListCids()
        if (!AppUtils.isEmpty(cids)) {
            for (cid in (cids ?: HashSet())) {
                // Requests a fresh copy of each list with one of the four catalogs, with no
                // refresh callback or listener attached.
                if (checkIsListOfStaticType(cid.catalog) && !AppUtils.isEmpty(cid.cid)) {
                    cid.cid?.let { callDynamicListForMenu(it, null, null) }
                }
            }
        }
    }

    /**
     * call dynamic list for purchases.
     */
    @JvmStatic
    fun getPurchasesDynamicList() {
        val cids = PersistentManager.getDynamicListCids()
        if (!AppUtils.isEmpty(cids)) {
            for (cid in (cids ?: HashSet())) {
                // Like getDynamicListBasedOnCids, but limited to lists of the purchased catalog.
                if (PURCHASE_DYNAMIC_LIST.equals(cid.catalog, ignoreCase = true)) {
                    cid.cid?.let { callDynamicListForMenu(it, null, null) }
                }
            }
        }
    }

    /**
     * Check whether menu is a dynamic list or not.
     *
     * @param menu
     * @param checkChild also check the child menus of a menu type item
     */
    @JvmStatic
    fun isDynamicListFeed(menu: Menu?, checkChild: Boolean = false): Boolean {
        // Returns true when the menu is itself flagged as a dynamic list. With checkChild, a menu
        // of type "menu" also counts when any child from AppFeedManager.getMenus is flagged; only
        // one level of children is checked.
        if (!AppUtils.isEmpty(menu)) {
            if (menu != null && menu.isDynamicList) {
                return menu.isDynamicList
            } else if (checkChild) {
                if ("menu".equals(menu?.type, ignoreCase = true)) {
                    val menuList = AppFeedManager.getMenus(menu?.identifier)
                    if (!AppUtils.isEmpty(menuList)) {
                        for (dynamicListMenu in menuList) {
                            if (dynamicListMenu != null && dynamicListMenu.isDynamicList) {
                                return true
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    @JvmStatic
    fun isDynamicListFeedEmpty(menu: Menu?): Boolean {
        // Returns true for an empty menu, or for one not itself flagged, since children are not
        // checked here. Otherwise it is true only when the cache holds nothing for the menu's cid.
        return if (!AppUtils.isEmpty(menu)) {
            if (isDynamicListFeed(menu)) {
                AppUtils.isEmpty(CachingManager.getDynamicList(menu?.cid))
            } else {
                true
            }
        } else {
            true
        }
    }

    /**
     * Read dynamic list file.
     *
     * @param cid
     */
    private fun readDynamicList(cid: String?): String? {
        val context = MyApplication.getAppContext()
        try {
            // The file name "dynamicList-<cid>.txt" matches the one writeDynamicListToFile writes.
            val inputStream = context.openFileInput("dynamicList-$cid.txt")
            if (inputStream != null) {
                val inputStreamReader = InputStreamReader(inputStream)
                val bufferedReader = BufferedReader(inputStreamReader)
                var receiveString: String?
                val stringBuilder = StringBuilder()
                try {
                    // readLine strips line breaks, so lines are joined without them. Gson's
                    // default toJson output has no raw line breaks, so a file written here reads
                    // back whole.
                    while (bufferedReader.readLine().also { receiveString = it } != null) {
                        stringBuilder.append(receiveString)
                    }
                } finally {
                    inputStream.close()
                }
                return stringBuilder.toString()
            }
        } catch (e: FileNotFoundException) {
            // A missing or unreadable file is logged, and the method returns null.
            Log.e("login activity", "File not found: $e")
        } catch (e: IOException) {
            Log.e("login activity", "Can not read file: $e")
        }
        return null
    }

    /**
     * Remove item with the given cid from favorites list.
     */
    @JvmStatic
    fun removeFavoritesList(cid: String) {
        if (!AppUtils.isEmpty(PersistentManager.getDynamicListCids())) {
            val dpList = PersistentManager.getDynamicListCids()
            for (pref in dpList) {
                if (FAVORITE_DYNAMIC_LIST.equals(pref.catalog, ignoreCase = true)) {
                    val dpMenuList: HashSet<Menu>? = CachingManager.getDynamicList(pref.cid)
                    if (!AppUtils.isEmpty(dpMenuList)) {
                        // Each favorites list's cached set loses every entry whose cid equals the
                        // given one.
                        dpMenuList?.removeAll { it.cid == cid }
                    }
                    // This also runs when the cached set was empty or null.
                    // saveDynamicListResponse then writes what the cache holds for the cid
                    // unchanged.
                    pref.cid?.let { saveDynamicListResponse(dpMenuList, it) }
                }
            }
        }
    }

    /** Delete history item from history list.
     * @param item
     */
    @JvmStatic
    fun removeHistoryItem(item: Menu) {
        if (!AppUtils.isEmpty(PersistentManager.getDynamicListCids())) {
            val dpList = PersistentManager.getDynamicListCids()
            for (pref in dpList) {
                if (HISTORY_DYNAMIC_LIST.equals(pref.catalog, ignoreCase = true)) {
                    val dpMenuList: HashSet<Menu>? = CachingManager.getDynamicList(pref.cid)
                    if (!AppUtils.isEmpty(dpMenuList)) {
                        // Same steps as removeFavoritesList, matching history lists on the item's
                        // cid.
                        dpMenuList?.removeAll { it.cid == item.cid }
                    }
                    pref.cid?.let { saveDynamicListResponse(dpMenuList, it) }
                }
            }
        }
    }

    /** Remove selected item from resume watching list.
     * @param item
     */
    @JvmStatic
    fun removeProgressItem(item: Menu) {
        if (!AppUtils.isEmpty(PersistentManager.getDynamicListCids())) {
            val dpList = PersistentManager.getDynamicListCids()
            for (pref in dpList) {
                if (WATCHING_DYNAMIC_LIST.equals(pref.catalog, ignoreCase = true)) {
                    val dpMenuList: HashSet<Menu>? = CachingManager.getDynamicList(pref.cid)
                    if (!AppUtils.isEmpty(dpMenuList)) {
                        // Same steps as removeFavoritesList, matching watching lists on the item's
                        // cid.
                        dpMenuList?.removeAll { it.cid == item.cid }
                    }
                    pref.cid?.let { saveDynamicListResponse(dpMenuList, it) }
                }
            }
        }
    }

    /**
     * Reset dynamic list for all cids.
     */
    @JvmStatic
    fun resetDynamicListBasedOnCids() {
        val cids = PersistentManager.getDynamicListCids()
        if (!AppUtils.isEmpty(cids)) {
            for (cid in (cids ?: HashSet())) {
                // Only the in-memory sets are emptied. The files stay, so a later
                // cacheDynamicListData restores their saved contents.
                CachingManager.setDynamicList(cid.cid, HashSet())
            }
        }
    }

    private fun saveDynamicListToCache(dynamicListCid: String, notify: Boolean) {
        val dynamicListModelStr: String? = readDynamicList(dynamicListCid)
        // A null string, such as when the file is missing, makes Gson return null, so the cache
        // entry for the cid becomes null. Converting to a HashSet merges entries that Menu's
        // equality treats as the same.
        val dynamicListResponseModel: ArrayList<Menu>? = Gson().fromJson(dynamicListModelStr, object : TypeToken<ArrayList<Menu>>() {}.type)
        CachingManager.setDynamicList(dynamicListCid, dynamicListResponseModel?.toHashSet())
        if (notify) {
            // Sent after the cache update, so receivers of "action_new_items" on the local
            // broadcast manager read the new contents.
            val newItems = Intent("action_new_items")
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(newItems)
        }
    }

    /**
     * Write dynamic list.
     *
     * @param dynamicListModel
     * @param dynamicListCid
     */
    private fun writeDynamicListToFile(dynamicListModel: String, dynamicListCid: String?) {
        try {
            // MODE_PRIVATE replaces any existing file for this cid, and use closes the writer even
            // if write throws. An IOException is only printed, and saveDynamicListResponse still
            // goes on to reload from whatever the file then holds.
            val outputStreamWriter = OutputStreamWriter(MyApplication.getAppContext().openFileOutput("dynamicList-$dynamicListCid.txt", Context.MODE_PRIVATE))
            outputStreamWriter.use { it.write(dynamicListModel) }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Save item for dynamic list
     *
     * @param dynamicListResponse
     * @param dynamicListCid
     */
    fun saveDynamicListResponse(dynamicListResponse: HashSet<Menu>?, dynamicListCid: String) {
        try {
            // The given entries are added to what the cache already holds for this cid and never
            // replace it. For example, cache {A, B} and given {C} give a file of [A, B, C].
            var hashSet: HashSet<Menu>? = CachingManager.getDynamicList(dynamicListCid)
            if (!AppUtils.isEmpty(dynamicListResponse)) {
                if (AppUtils.isEmpty(hashSet)) {
                    hashSet = HashSet()
                }
                // Entries missing from the given set stay in the result when they are still in the
                // set read from the cache.
                hashSet?.addAll(dynamicListResponse ?: HashSet())
            }
            // If the given set is empty and the cache holds null, Gson writes "null", and the
            // reload caches null again.
            val dynamicListModelStr = Gson().toJson(hashSet)
            writeDynamicListToFile(dynamicListModelStr, dynamicListCid)
            // The file is written first so that the reload reads the new contents back into the
            // cache and broadcasts them.
            saveDynamicListToCache(dynamicListCid, true)
        } catch (e: Exception) {
            // Any failure is printed and swallowed, so callers get no signal that the save did not
            // happen.
            e.printStackTrace()
        }
    }
}
