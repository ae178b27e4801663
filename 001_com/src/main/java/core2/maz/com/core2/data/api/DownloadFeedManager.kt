/*
 * Turns a server downloads response into a three-level Menu tree, merges in entries from the
 * previous save, stores the result as JSON in a private app file and announces it with a local
 * broadcast. saveDownloadsListResponse drives that path: prepareContents reads the old file
 * through readDownloadsList and converts each response item with prepareMenuList, and the merged
 * list goes to writeDownloadsListToFile. Separately, the two generate methods flatten a saved tree
 * into the shared downloadItemsList, as either leaf items or season-level entries.
 * getIndexOfMenuInDownloads looks up positions in whichever flattening ran last. All state lives
 * in this singleton object, so every caller sees the same list and clicked menu.
 */
package core2.maz.com.core2.data.api

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import core2.maz.com.core2.application.MyApplication
import core2.maz.com.core2.data.api.responsemodel.GetDownloadsModelResponse
import core2.maz.com.core2.data.api.responsemodel.ItemResponseModel
import core2.maz.com.core2.data.api.responsemodel.StoryResponseModel
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.isDownloadedFileExpired
import core2.maz.com.core2.utills.logDownloadedItemPlayback

import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter

object DownloadFeedManager {
    /**
     * A single process-wide slot for a Menu, because the holder is an object; passing null to the
     * setter clears it.
     */
    private var clickedMenuDownloadSection: Menu? = null
    fun getClickedMenuDownloadSection() = clickedMenuDownloadSection
    fun setClickedMenuDownloadSection(menu: Menu?) { clickedMenuDownloadSection = menu }

    /**
     * Flat list rebuilt from scratch by each generate method call. It is a public nullable var, so
     * those methods recreate it if something has set it to null, and positions from
     * getIndexOfMenuInDownloads refer to the most recent rebuild.
     */
    var downloadItemsList: ArrayList<Menu>? = ArrayList()

    fun saveDownloadsListResponse(downloadsModelResponse: GetDownloadsModelResponse?) {

        // Any exception thrown while building, serializing or writing is printed and swallowed,
        // such as a null cover height hitting a !! in prepareMenuList or malformed JSON in the
        // saved file; then nothing is written and no broadcast is sent. A null response still
        // reaches the write step and stores an empty JSON array.
        try {
            // This list must start empty. prepareContents indexes into it by response position,
            // which only lines up because exactly one entry is appended per top-level item before
            // any cached extras.
            val downloadsFeedMenus = ArrayList<Menu>()
            val modifiedMenus = prepareContents(downloadsModelResponse, downloadsFeedMenus)
            val responseString = Gson().toJson(modifiedMenus)
            writeDownloadsListToFile(responseString)
            // writeDownloadsListToFile handles its own IOException, so this broadcast still goes
            // out when the write fails.
            saveDownloadsToCache()

        } catch (exp: Exception) {
            exp.printStackTrace()
        }
    }

    /**
     * Writes nothing itself. It only sends the local broadcast action_new_items, which is
     * delivered in-process to receivers registered with LocalBroadcastManager for that action.
     */
    fun saveDownloadsToCache() {
        val intent = Intent("action_new_items")
        LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent)
    }

    /**
     * Builds the new tree, then appends, flagged with isNotAvailableInYourRegion, whatever the
     * previously saved tree held that the response no longer lists. Top levels and episodes are
     * matched by cid, seasons by identifier. Example: response tops A and B with saved tops A and
     * C gives A, B, then C flagged; if fresh A has season s1 while saved A had s1 and s2 with
     * children, s2 is appended flagged after s1.
     */
    private fun prepareContents(
        downloadsModelResponse: GetDownloadsModelResponse?,
        downloadedFeedMenus: ArrayList<Menu>
    ): ArrayList<Menu> {
        // With a null response the file is not read and the empty list comes back unchanged.
        downloadsModelResponse?.let {
            // Read once per call. A missing file gives null, which turns every cache comparison
            // below into a no-op.
            val downloadsFromCache = readDownloadsList()
            // Collects the cid of every top-level response item; the final pass uses these to find
            // saved top levels the response dropped.
            val menusIdsWithContents = ArrayList<String?>()


            it.content?.let { contents ->
                if (contents.isNotEmpty()) {
                    for (firstLevelIterator in contents.indices) {
                        menusIdsWithContents.add(contents[firstLevelIterator].cid)
                        downloadedFeedMenus.add(prepareMenuList(contents[firstLevelIterator]))
                        contents[firstLevelIterator].contents?.let { secondLevelContent ->
                            if (secondLevelContent.isNotEmpty()) {
                                // A children list is created only for non-empty second levels. A
                                // top level whose contents are null or empty gets no list here,
                                // and the saved-season pass below is skipped for it.
                                downloadedFeedMenus[firstLevelIterator].menus = ArrayList<Menu>()
                                // Season identifiers, not cids, seen in this top level; the
                                // saved-season pass compares against these.
                                val menusIdsWithContentsSecondLevel = ArrayList<String?>()
                                for (secondLevelIterator in secondLevelContent.indices) {
                                    menusIdsWithContentsSecondLevel.add(secondLevelContent[secondLevelIterator].identifier)
                                    downloadedFeedMenus[firstLevelIterator].menus?.add(
                                        prepareMenuList(
                                            secondLevelContent[secondLevelIterator],
                                            downloadedFeedMenus[firstLevelIterator]
                                        )
                                    )
                                    // Saved episodes are merged only inside this branch, so a
                                    // season that arrives with no episodes does not get its saved
                                    // episodes back.
                                    secondLevelContent[secondLevelIterator].contents?.let { thirdLevelContents ->
                                        if (thirdLevelContents.isNotEmpty()) {
                                            // Indexing the children by secondLevelIterator works
                                            // because saved seasons are appended only after this
                                            // loop ends, so child positions still match the
                                            // response order.
                                            downloadedFeedMenus[firstLevelIterator].menus?.get(
                                                secondLevelIterator
                                            )?.menus =
                                                ArrayList<Menu>()
                                            // Episode cids of this season, looked up in the
                                            // saved-episode pass just below.
                                            val menusIdsWithContentsThirdLevel = ArrayList<String?>()

                                            for (thirdLevelIterator in thirdLevelContents.indices) {
                                                menusIdsWithContentsThirdLevel.add(
                                                    thirdLevelContents[thirdLevelIterator].cid
                                                )

                                                downloadedFeedMenus[firstLevelIterator].menus?.get(
                                                    secondLevelIterator
                                                )?.menus?.add(
                                                    prepareMenuList(
                                                        thirdLevelContents[thirdLevelIterator],
                                                        downloadedFeedMenus[firstLevelIterator].menus?.get(
                                                            secondLevelIterator
                                                        )
                                                    )
                                                )
                                            }

                                            //check agains cached downloads menu to identify which items in cache is not in downloaded downloads menu
                                            downloadsFromCache?.forEach { _menu ->
                                                _menu?.menus?.let { menuList ->
                                                    menuList.forEach { subMenu ->
                                                        subMenu?.menus?.let { subMenuList ->
                                                            if (subMenu?.identifier == secondLevelContent[secondLevelIterator].identifier) {
                                                                // The saved season is chosen by identifier alone,
                                                                // across every saved top level, not only the one
                                                                // whose cid equals the current top level.
                                                                subMenuList.forEach { subMenuItem ->
                                                                    subMenuItem?.let {
                                                                        //episode is not available in ur region
                                                                        if (!menusIdsWithContentsThirdLevel.contains(
                                                                                subMenuItem.cid
                                                                            )
                                                                        ) {
                                                                            // Flagged episodes go after the fresh ones in the
                                                                            // same season. Because the merged tree is written
                                                                            // back, they are read again on the next save and
                                                                            // keep being carried while the response still omits
                                                                            // them.
                                                                            subMenuItem.isNotAvailableInYourRegion =
                                                                                true
                                                                            downloadedFeedMenus.get(
                                                                                firstLevelIterator
                                                                            ).menus?.get(
                                                                                secondLevelIterator
                                                                            )?.menus?.add(
                                                                                subMenuItem
                                                                            )

                                                                        }

                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }


                                }


                                //check agains cached downloads menu to identify which seasons in cache are not in downloaded downloads menu
                                downloadsFromCache?.forEach { _menu ->
                                    _menu?.menus?.let { menuList ->
                                        if (_menu.cid == contents[firstLevelIterator].cid) {
                                            // Only saved seasons that still have a children list
                                            // are considered; a saved season with null menus is
                                            // dropped even if the response omitted it.
                                            menuList.forEach { subMenu ->
                                                if (subMenu?.menus != null && !menusIdsWithContentsSecondLevel.contains(
                                                        subMenu.identifier
                                                    )
                                                ) {
                                                    subMenu.isNotAvailableInYourRegion =
                                                        true

                                                    // Example: fresh seasons s1 and s2 plus saved s3
                                                    // give children s1, s2, s3, with only s3 flagged.
                                                    downloadedFeedMenus.get(firstLevelIterator).menus?.add(
                                                        subMenu
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }


                }
            }

            //check against cached downloads menu to identify which items in cache is not in downloaded downloads menu
            downloadsFromCache?.forEach { _menu ->
                _menu?.let { __menu ->
                    if (!menusIdsWithContents.contains(__menu.cid) ) {
                        //entire series/book is not available in ur region
                        __menu.isNotAvailableInYourRegion = true
                        // A saved top level whose cid is absent from the response lands here at
                        // the end, flagged. When the response content is null, every saved top
                        // level is flagged this way.
                        downloadedFeedMenus.add(__menu)
                    }
                }
            }
        }
        // The list returned is the same one passed in, filled in place.
        return downloadedFeedMenus
    }


    /**
     * Maps one response item onto a new Menu, field by field. A non-null cover or preview image
     * must carry both height and width; otherwise a !! throws, and the caller's catch abandons the
     * whole save.
     */
    private fun prepareMenuList(item: ItemResponseModel, parent: Menu? = null): Menu {
        val menu = Menu()

        //ItemResponseModel
        menu.contentUrl = item.items
        menu.isDefault = item.isDefault
        menu.isTabletDefault = item.isTabletDefault
        item.articleCoverModel?.let {
            menu.image = it.url
            menu.imageAltTag = it.imageAltTag
            menu.height = it.height!!
            menu.width = it.width!!
            menu.sizes = it.sizes
        }

        menu.modified = item.modified
        menu.action = item.action
        menu.value = item.value
        menu.placeholder = item.placeholder
        menu.placeholderValue = item.placeholderValue

        menu.icon = item.icon
        menu.isSpecial = item.isSpecial
        menu.isRegisterWall = item.isRegisterWall
        menu.mazIDSectionType = item.mazIDSectionType
        menu.bannerId = item.bannerId
        menu.coverDate = item.coverDate
        menu.customUrl = item.customUrl
        menu.isLastViewed = item.isLastViewed
        menu.isLocked = item.isLocked
        menu.isShowVideoDownload = item.isShowVideoDownload
        menu.shareLinkUrl = item.shareLinkUrl
        menu.layout = item.layout
        menu.layoutPattern = item.layoutPattern
        menu.thumbOrientation = item.thumbOrientation
        menu.isHideTitle = item.isHideTitle
        menu.isDisplayFeaturedHeader = item.isDisplayFeaturedHeader
        menu.duration = item.duration
        menu.epgId = item.epgId
        menu.isSupporttimezone = item.isSupporttimezone
        menu.epgName = item.epgName
        menu.cuepoints = item.cuepoints
        menu.epgStartTime = item.epgStartTime
        menu.epgEndTime = item.epgEndTime
        menu.published = item.published
        menu.type = item.type
        menu.allowDownload = item.allowDownload
        menu.catalog = item.catalog
        menu.countryGroupId = item.countryGroupId
        menu.title = item.title
        menu.isShareable = item.isShareable
        menu.isShareLink = item.isShareLink
        menu.isShowAd = item.isShowAd
        menu.isShowVideoAd = item.isShowVideoAd
        menu.isShowContent = item.isShowContent
        menu.isShowCover = item.isShowCover
        menu.isShowHome = item.isShowHome
        menu.isWebViewDefault = item.isWebViewDefault
        menu.hpubModified = item.hpubModified
        menu.isShowDownload = item.isShowDownLoad
        menu.spotxKvp = item.spotxKvp
        menu.googleAdsKvp = item.googleAdsKvp
        menu.videoAdsKvp = item.videoAdsKvp
        menu.isAutoCaching = item.isAutoCaching
        menu.liveStreamProvider = item.liveStreamProvider
        menu.liveFeedImage = item.liveFeedImage
        menu.closedCaptions = item.closedCaptions
        menu.role = item.role
        menu.copyright = item.copyright
        menu.rating = item.rating
        menu.countryRatings = item.countryRatings
        menu.genre = item.genre
        menu.category = item.category
        menu.showInterstitial = item.showInterstitial
        menu.duration = item.duration
        menu.videoAdTag = item.videoAdTag
        menu.trailer = item.trailer
        menu.bundleTokens = item.bundleTokens
        menu.previewType = item.previewType
        menu.badgeIds = item.badgeIds

        item.previewImage?.let {
            menu.previewImage = it.url
            menu.previewAltTag = it.imageAltTag
            menu.previewHeight = it.height!!
            menu.previewWidth = it.width!!
            menu.previewSizes = it.sizes
        }

        // Copied only when non-null, so Menu keeps its own default for these fields when the
        // response omits them.
        item.tocCustomUrl?.let { menu.tocCustomUrl = item.tocCustomUrl }
        item.description?.let { menu.summary = item.description }
        item.subtitle?.let { menu.subtitle = item.subtitle }
        item.pdfUrl?.let { menu.pdfUrl = it }
        menu.isPadIsDefaultPDFView = item.isPadIsDefaultPDFView
        menu.isPhoneIsDefaultPDFView = item.isPhoneIsDefaultPDFView
        item.label?.let { menu.label = item.label }
        menu.identifier = item.identifier
        menu.cid = item.cid
        item.hpubInfo?.let { menu.hpubInfo = item.hpubInfo }
        item.hpubUrl?.let { menu.hpubUrl = item.hpubUrl }
        item.sourceUrl?.let { menu.sourceUrl = item.sourceUrl }
        menu.blockCountries = item.blockCountries
        menu.contentNavBarTitleType = item.contentNavBarTitleType
        item.logo?.let { menu.logo = it }
        menu.sectionName = item.sectionName
        item.downloadUrl?.let { menu.downloadUrl = it }
        // News stories show their summary as the title and summaryCover as the image, overriding
        // the values set above. The aType match ignores case, so NEWS or News also qualify.
        if (item is StoryResponseModel) {
            if (item.aType != null && item.aType!!.equals("news", ignoreCase = true)) {
                if (item.summary != null) {
                    menu.title = item.summary!!
                }
                if (item.summaryCover != null) {
                    menu.image = item.summaryCover!!.url
                    menu.imageAltTag = item.summaryCover!!.imageAltTag
                    menu.height = item.summaryCover!!.height
                    menu.width = item.summaryCover!!.width
                }
            }

        }


        //MenuListResponse
        menu.previewAudio = item.previewAudio
        menu.previewInfo = item.previewInfo
        menu.expires_at = item.expires_at
        menu.isMature = item.isMature
        // Access rules are converted through AppFeedManager rather than assigned directly.
        menu.menuAccess = AppFeedManager.getMenuAccess(item.menuAccessModel)

        // The preview cover's image fields are written onto menu.previewInfo. Nothing happens when
        // the item has no preview cover or when menu.previewInfo is null.
        item.previewInfo?.cover?.let {
            menu.previewInfo?.apply {
                image = it.url
                imageAltTag = it.imageAltTag
                height = it.height
                width = it.width
                sizes = it.sizes
            }
        }

        return menu

    }

    /**
     * MODE_PRIVATE replaces any earlier contents, so the file holds only the latest merged tree.
     * The writer is closed even if write throws, and an IOException is printed rather than passed
     * to the caller.
     */
    private fun writeDownloadsListToFile(downloadsModelResponse: String) {
        try {
            val outputStreamWriter = OutputStreamWriter(
                MyApplication.getAppContext()
                    .openFileOutput("downloadedFeed.txt", Context.MODE_PRIVATE)
            )
            try {
                outputStreamWriter.write(downloadsModelResponse)
            } finally {
                outputStreamWriter.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    /**
     * Flattens a saved tree into downloadItemsList. For a top level with children, its
     * grandchildren are listed, and seasons without a children list add nothing; a top level with
     * no children list is listed itself. Example: top A with seasons s1 (e1, e2) and s2 (no list),
     * plus standalone B, yields e1, e2, B.
     */
    fun generateDownloadItemMapParentLevel(menus: ArrayList<Menu>?) {
        if (downloadItemsList == null) {
            downloadItemsList = ArrayList()
        }
        // Cleared even when menus is null, which leaves an empty list.
        downloadItemsList?.clear()
        menus?.let {
            for (firstLevel in menus) {
                if (firstLevel?.menus != null) {
                    for (secondLevel in firstLevel.menus!!) {
                        if (secondLevel?.menus != null) {
                            for (thirdLevel in secondLevel.menus!!) {
                                // offline, only items in the downloaded state (1004) are listed
                                if (!AppUtils.isInternetAvailableOnDevice()) {
                                    // While offline, a missing state map or a cid absent from it
                                    // skips the item. Online, the state map is not consulted at
                                    // all.
                                    if (AppFeedManager.downloadStateMap == null) {
                                        continue
                                    }
                                    if (!AppFeedManager.downloadStateMap?.containsKey(thirdLevel.cid)!!) {
                                        continue
                                    }
                                    if (AppFeedManager.downloadStateMap!![thirdLevel.cid] != 1004) {
                                        continue
                                    }
                                }
                                downloadItemsList?.add(thirdLevel)
                                // Each listed item is also passed to isDownloadedFileExpired and
                                // to logDownloadedItemPlayback with false, in list order.
                                isDownloadedFileExpired(thirdLevel)
                                logDownloadedItemPlayback(thirdLevel.cid, false)

                            }
                        }



                    }
                } else {
                    if (!AppUtils.isInternetAvailableOnDevice()) {
                        if (AppFeedManager.downloadStateMap == null) {
                            continue
                        }
                        if (!AppFeedManager.downloadStateMap?.containsKey(firstLevel?.cid)!!) {
                            continue
                        }
                        if (AppFeedManager.downloadStateMap!![firstLevel?.cid] != 1004) {
                            continue
                        }
                    }
                    // Top-level entries without a children list count as downloadable items in
                    // their own right.
                    if (firstLevel != null) {
                        downloadItemsList?.add(firstLevel)
                        isDownloadedFileExpired(firstLevel)
                        logDownloadedItemPlayback(firstLevel?.cid, false)
                    }
                }



            }
        }
    }

    /**
     * Applies the same reset and offline filter as the parent-level variant but lists the second
     * level only. Top levels without a children list contribute nothing, and no expiry check runs.
     * Example: top A with seasons s1 and s2, plus standalone B, yields s1, s2.
     */
    fun generateDownloadItemMapSeriesLevel(menus: ArrayList<Menu>?) {
        if (downloadItemsList == null) {
            downloadItemsList = ArrayList()
        }
        downloadItemsList?.clear()
        menus?.let {
            for (firstLevel in menus) {
                if (firstLevel?.menus != null) {
                    for (secondLevel in firstLevel.menus!!) {
                        // offline, only items in the downloaded state (1004) are listed
                        if (!AppUtils.isInternetAvailableOnDevice()) {
                            if (AppFeedManager.downloadStateMap == null) {
                                continue
                            }
                            if (!AppFeedManager.downloadStateMap?.containsKey(secondLevel.cid)!!) {
                                continue
                            }
                            if (AppFeedManager.downloadStateMap!![secondLevel.cid] != 1004) {
                                continue
                            }
                        }
                        downloadItemsList?.add(secondLevel)
                        logDownloadedItemPlayback(secondLevel?.cid, false)
                    }
                }
            }
        }
    }

    /**
     * indexOf compares with equals, so a menu that is not present gives -1. The result is 0 only
     * when the list itself is null, and 0 is also the index of a real first entry.
     */
    fun getIndexOfMenuInDownloads(menu: Menu?): Int {
        return downloadItemsList?.indexOf(menu) ?: 0
    }

    /**
     * Returns null when the file does not exist, because the string stays null and Gson yields
     * null for null input. Malformed JSON throws out of here to the caller.
     */
    fun readDownloadsList(): ArrayList<Menu>? {
        var downloadsFeedString: String? = null
        try {
            val inputStream =
                MyApplication.getAppContext().openFileInput("downloadedFeed.txt")
            if (inputStream != null) {
                val inputStreamReader = InputStreamReader(inputStream)
                val bufferedReader = BufferedReader(inputStreamReader)
                val stringBuilder = StringBuilder()
                var line: String? = null
                try {
                    // Kotlin assignments are not expressions, so the lambda assigns the line and
                    // returns it for the null test. readLine drops line breaks, and the lines are
                    // joined without separators.
                    while ({ line = bufferedReader.readLine(); line }() != null) {
                        stringBuilder.append(line)
                    }
                } finally {
                    inputStream.close()
                }
                downloadsFeedString = stringBuilder.toString()
            }
        } catch (e: FileNotFoundException) {
            Log.e("login activity", "File not found: $e")
        } catch (e: IOException) {
            Log.e("login activity", "Can not read file: $e")
        }
        val gson = Gson()
        // The anonymous TypeToken subclass keeps the generic ArrayList<Menu> type, which Gson
        // needs in order to build Menu objects rather than maps.
        val myType = object : TypeToken<ArrayList<Menu>>() {}.type

        return gson.fromJson(downloadsFeedString, myType)
    }
}
