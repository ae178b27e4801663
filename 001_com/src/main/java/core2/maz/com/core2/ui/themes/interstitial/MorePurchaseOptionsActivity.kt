/*
 * Lists the ways to unlock one locked menu item and starts the chosen one. Rows come from the
 * cached feed's TVOD tiers (subscriptions, purchases, rentals, events) that match the menu's
 * access bundles and carry in-app data for the running store, followed by optional "more ways to
 * watch" and sign-in rows. onCreate reads the Menu from the intent and styles the screen, and
 * setUpToolBarAndStatusBar then calls setUpRecyclerViewData, which fills morePurchaseDataList on
 * an IO coroutine and binds the adapter on the main thread. A tapped row comes back to
 * onItemClickEvent as a list position, and its typeID selects login, the durations screen, more
 * ways to watch, or an in-app purchase through PurchaseHelper. onActivityResult rebuilds the list
 * after settings or login, and closes the screen when isTvodItemPurchased returns true for the
 * menu's bundles.
 */
package core2.maz.com.core2.ui.themes.interstitial

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.torritra.customLayouts.image.MazImageView
import core2.maz.com.core2.R
import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.data.api.responsemodel.IAPDataModel
import core2.maz.com.core2.data.api.responsemodel.MorePurchaseModel
import core2.maz.com.core2.data.api.responsemodel.SaveEntitlementRequestModel
import core2.maz.com.core2.data.api.responsemodel.SubscriptionsModel
import core2.maz.com.core2.data.api.responsemodel.TVOD
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Feed
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.features.purchases.PurchaseHelper
import core2.maz.com.core2.managers.FontManger
import core2.maz.com.core2.ui.activities.BaseActivity
import core2.maz.com.core2.ui.activities.SearchActivity
import core2.maz.com.core2.ui.activities.SettingActivity
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.ColorUtils
import core2.maz.com.core2.utills.getBackgroundColor
import core2.maz.com.core2.utills.getItemBundleToken
import core2.maz.com.core2.utills.getPrimaryFontColor
import core2.maz.com.core2.utills.hideShowSearchMenuIcon
import core2.maz.com.core2.utills.hideShowSettingsIcon
import core2.maz.com.core2.utills.isItemAlreadyPurchased
import core2.maz.com.core2.utills.isTvodItemPurchased
import core2.maz.com.core2.utills.itemBundleConsistSubscriptionLock
import core2.maz.com.core2.utills.showToolbarShadow
import core2.maz.com.core2.utills.UiUtil
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Expects a Menu in the "bundle_data_list" extra. Every exit through onBackPressed returns
 * RESULT_OK with an empty Intent, whether or not anything was bought.
 */
class MorePurchaseOptionsActivity : BaseActivity() {
    /**
     * Read from the intent with a safe cast, so a missing or non-Menu extra leaves it null. While
     * it is null, setUpToolBarAndStatusBar never builds the list.
     */
    private var menu: Menu? = null
    /**
     * Captured once in onCreate. A landscape value makes every list build call
     * changeBottomLLConstraints, whatever the row count.
     */
    var screenOrientation: Int = -1
    /**
     * Index into morePurchaseDataList of the last tapped row, or -1 before any tap.
     * onActivityResult uses it after a 10003 result to resume work on that row.
     */
    private var selectedItemPosition: Int = -1
    /**
     * Progress dialog shared by list loading and purchase start. Every use is null-safe, so code
     * that runs before onCreate assigns it does nothing.
     */
    var dialog: Dialog? = null
    private var primaryFontTypeface: Typeface? = null
    /**
     * Handed to the lazy adapter on its first use. That first use is inside
     * setUpRecyclerViewData's main-thread block, which can only run after onCreate returns and has
     * assigned this field.
     */
    private var secondaryFontTypeface: Typeface? = null
    /**
     * These view lookups are lazy, so each runs on first access and needs setContentView to have
     * run already in onCreate.
     */
    private val termsOfUseTV: AppCompatTextView by lazy {
        findViewById(R.id.termsOfUseTV)
    }
    private val privacyPolicyTV: AppCompatTextView by lazy {
        findViewById(R.id.privacyPolicyTV)
    }
    private val toolBarBackArrow: ImageButton by lazy {
        findViewById(R.id.backArrow)
    }
    private val nestedScrollView: NestedScrollView by lazy {
        findViewById(R.id.nestedScrollView)
    }
    private val toolbar: Toolbar by lazy {
        findViewById(R.id.toolbar)
    }
    internal val morePurchaseOptionsRV: RecyclerView by lazy {
        findViewById(R.id.morePurchaseOptionsRV)
    }
    private val tabBarShadowView: View by lazy {
        findViewById(R.id.tabBarShadowView)
    }
    private val paymentChargedDecsriptionTV: AppCompatTextView by lazy {
        findViewById(R.id.paymentChargedDecsriptionTV)
    }

    /**
     * The cached feed, read once on first access. It supplies the TVOD tiers and platforms, the
     * toolbar color and the custom icon URLs.
     */
    private val feedData: Feed? by lazy {
        CachingManager.getAppFeed()
    }

    /**
     * Uses !! on feedData, so it throws if the cached feed is null when this property is first
     * read.
     */
    private val tvodData: TVOD? by lazy {
        feedData!!.tvod
    }
    /**
     * The one list the adapter holds, passed by reference. It is filled on an IO thread and read
     * on the main thread. Rows are in the order subscriptions, purchases, rentals, events, then
     * more-ways and sign-in, and a row's position here is the itemId that onItemClickEvent
     * receives.
     */
    internal val morePurchaseDataList: MutableList<MorePurchaseModel> = mutableListOf()

    /**
     * Created once with the list instance, not a copy. Later clear and add calls change the data
     * the adapter holds.
     */
    internal val morePurchaseOptionsAdapter: MorePurchaseOptionsAdapter by lazy {
        MorePurchaseOptionsAdapter(
            morePurchaseDataList,
            secondaryFontTypeface,
            this::onItemClickEvent
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any lazy view property is read.
        setContentView(R.layout.activity_more_purchase_options)
        // Created before setUpToolBarAndStatusBar runs, because that call can already show it
        // through setUpRecyclerViewData.
        dialog = UiUtil.showProgressDialog(this)
        screenOrientation = resources.configuration.orientation
        if (intent != null) {
            // The safe cast returns null instead of throwing when the extra is of another type.
            menu = intent?.getSerializableExtra("bundle_data_list") as? Menu
        }
        val gon = Gson()
        Log.e("Menu Lock:- ", gon.toJson(menu?.menuAccess?.menuAccessBundleModel))
        setUpToolBarAndStatusBar()
        toolBarBackArrow.setOnClickListener {
            onBackPressed()
        }
        termsOfUseTV.setOnClickListener {
            // Checks the trimmed terms URL for emptiness, so a blank URL makes the tap do nothing.
            // The untrimmed value is what gets opened.
            if (!TextUtils.isEmpty(
                    CachingManager.getLoginUiMetaData().unifiedLoginUrls.termsUrl.trim()
                )
            ) {
                AppUtils.openIntentForURL(
                    this,
                    CachingManager.getLoginUiMetaData().unifiedLoginUrls.termsUrl
                )
            }
        }
        privacyPolicyTV.setOnClickListener {
            // Same check as for the terms link, applied to the privacy policy URL.
            if (!TextUtils.isEmpty(
                    CachingManager.getLoginUiMetaData().unifiedLoginUrls.policyUrl.trim()
                )
            ) {
                AppUtils.openIntentForURL(
                    this,
                    CachingManager.getLoginUiMetaData().unifiedLoginUrls.policyUrl
                )
            }
        }
        showToolbarShadow(tabBarShadowView)
        primaryFontTypeface =
            FontManger.getTypeface(
                FontManger.getPrimaryFontName(applicationContext)
            )
        secondaryFontTypeface =
            FontManger.getTypeface(
                FontManger.getSecondaryFontName(applicationContext)
            )

        // When the secondary font cannot be resolved, these three views keep their layout
        // typeface.
        if (secondaryFontTypeface != null) {
            privacyPolicyTV.typeface = secondaryFontTypeface
            termsOfUseTV.typeface = secondaryFontTypeface
            paymentChargedDecsriptionTV.typeface = secondaryFontTypeface

        }

    }

    /**
     * Links the top of policyParentLL to the bottom of the RecyclerView. clone copies the layout's
     * current constraints, so only this one connection changes when applyTo runs.
     */
    internal fun changeBottomLLConstraints() {
        val constraintLayout: ConstraintLayout = findViewById(R.id.constraintLayout)

        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        constraintSet.connect(
            R.id.policyParentLL,
            ConstraintSet.TOP,
            R.id.morePurchaseOptionsRV,
            ConstraintSet.BOTTOM,
            0
        )
        constraintSet.applyTo(constraintLayout)
    }

    /**
     * Applies colors and the terms text, then starts the list build only when a Menu was received.
     * Without a Menu the dialog is never shown and the list stays empty.
     */
    private fun setUpToolBarAndStatusBar() {
        AppUtils.setStatusBarColor(this)
        ColorUtils.setLightThemeColors(null, toolBarBackArrow, null, null)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(false)
            setDisplayShowTitleEnabled(false)
        }
        toolbar.setBackgroundColor(CachingManager.getPrimaryColor(feedData, this))
        nestedScrollView.setBackgroundColor(CachingManager.getColor(getBackgroundColor()))
        // The text depends on the store flag. It is written to the view only when non-empty, so an
        // empty string leaves the layout's default text in place.
        val subscriptionsTerms: String? = if (AppConstants.isAmazon) {
            getString(R.string.kAmazonSubscriptionTermsText)
        } else {
            getString(R.string.kAndroidSubscriptionTermsText)
        }
        if (!AppUtils.isEmpty(subscriptionsTerms)) {
            paymentChargedDecsriptionTV.text = subscriptionsTerms

        }
        paymentChargedDecsriptionTV.setTextColor(CachingManager.getColor(getPrimaryFontColor()))
        termsOfUseTV.setTextColor(CachingManager.getColor(getPrimaryFontColor()))
        privacyPolicyTV.setTextColor(CachingManager.getColor(getPrimaryFontColor()))
        if (menu != null) {
            setUpRecyclerViewData()
        }
    }

    /**
     * Clears the list on the calling thread and shows the dialog. The rows are then built on IO,
     * and the RecyclerView is bound on Main. onActivityResult calls this again, and each call sets
     * the adapter, layout manager and animator anew.
     */
    private fun setUpRecyclerViewData() {
        morePurchaseDataList.clear()
        dialog?.show()
        lifecycleScope.launch(Dispatchers.IO) {
            stubbingRecyclerViewListData()
            withContext(Dispatchers.Main) {
                // An empty result sets no adapter. The dialog is dismissed and a "no data" toast
                // appears instead.
                if (morePurchaseDataList.isNotEmpty()) {
                morePurchaseOptionsRV.setHasFixedSize(true)
                // Example: five rows in portrait change the constraints, and four rows in portrait
                // leave them as they are. In landscape they always change.
                if (morePurchaseDataList.size >= 5 || screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    changeBottomLLConstraints()
                }
                val layoutManager = LinearLayoutManager(this@MorePurchaseOptionsActivity)
                val itemAnimator = DefaultItemAnimator()
                morePurchaseOptionsRV.apply {
                    adapter = morePurchaseOptionsAdapter
                    this.layoutManager = layoutManager
                    this.itemAnimator = itemAnimator
                }
                dialog?.dismiss()
                } else {
                    dialog?.dismiss()
                    Toast.makeText(
                        this@MorePurchaseOptionsActivity,
                        R.string.text_no_data_found,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        }
    }


    /**
     * Runs only when the feed has tiers and the menu has access bundles; otherwise the list stays
     * empty. The call order fixes the row order. The sign-in and more-ways step must come last,
     * because it checks for a 921 row added by the subscription step.
     */
    private fun stubbingRecyclerViewListData() {
        if (tvodData?.tiers != null && menu?.menuAccess?.menuAccessBundleModel != null) {
            stubbingSubscriptionData()
            stubbingPurchasesData()
            stubbingRentalsData()
            stubbingEventsData()
            stubbingSignInAndMoreWaysToWatchButton()
        }
    }

    /**
     * For each access bundle, in menu order, collects the subscription tiers whose identifier
     * equals the bundle's. A bundle identifier that appears twice therefore adds the same tiers
     * twice. Each collected tier then becomes a 921 row only if its metadata has IAP data for the
     * running store.
     */
    private fun stubbingSubscriptionData() {
        val subscriptionList: MutableList<SubscriptionsModel> = mutableListOf()
        if (tvodData?.tiers?.subscriptions.isNullOrEmpty()) {
        } else {
            menu?.menuAccess?.menuAccessBundleModel?.iterator()
                ?.forEach { menuAccessBundleModel ->
                    val subsList = tvodData?.tiers?.subscriptions?.let { tierSubsList ->
                        tierSubsList.filter {
                            it.identifier == menuAccessBundleModel.identifier
                        }
                    }
                    if (subsList != null) {
                        subscriptionList.addAll(subsList)
                    }
                }


            var itemIndex = 0
            // itemIndex counts only the rows that were kept. Example: tiers A (no Google IAP), B
            // and C on Google give two rows, and B gets the "subscribe" label while C gets "".
            subscriptionList.forEach { subscriptionsModel ->
                val IAPsAvailability = if (AppConstants.isAmazon) amazonPlatFormOn(
                    subscriptionsModel
                ) else googlePlatFormOn(
                    subscriptionsModel
                )
                // Subscription rows carry zero start and finish times, no event times and no
                // IAPDataModel. Their IAP data stays inside the metadata passed as the last
                // argument.
                val morePurchaseModel = MorePurchaseModel(
                    921,
                    if (itemIndex == 0) {
                        getString(R.string.subscribe)
                    } else {
                        ""
                    },
                    subscriptionsModel.identifier,
                    subscriptionsModel.title,
                    subscriptionsModel.isDefault,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    subscriptionsModel.metadata
                )
                if (IAPsAvailability) {
                    morePurchaseDataList.add(morePurchaseModel)
                    itemIndex++
                }
            }
        }
    }

    /**
     * Compares every access bundle with every purchase tier. A pair with equal identifiers becomes
     * a 923 row only when the tier has IAP data for the running store. itemIndex is shared across
     * all bundles, so only the first row in the whole section gets the kISBuy label.
     */
    private fun stubbingPurchasesData() {
        if (tvodData?.tiers?.purchases.isNullOrEmpty()) {
        } else {
            var itemIndex = 0
            menu?.menuAccess?.menuAccessBundleModel?.iterator()
                ?.forEach { menuAccessBundleModel ->
                    for (purchasesIndex in 0 until (tvodData?.tiers?.purchases!!.size)) {
                        // The two branches differ only in the store check and in which
                        // IAPDataModel slot holds the tier's IAP entry: Google is the first
                        // argument and Amazon the second.
                        if (menuAccessBundleModel.identifier == tvodData?.tiers!!.purchases!![purchasesIndex].identifier && AppConstants.isAmazon && tvodData?.tiers!!.purchases!![purchasesIndex].iap?.amazon != null) {
                            val morePurchases = MorePurchaseModel(
                                923,
                                if (itemIndex == 0) {
                                    getString(R.string.kISBuy)
                                } else {
                                    ""
                                },
                                tvodData?.tiers!!.purchases!![purchasesIndex].identifier,
                                tvodData?.tiers!!.purchases!![purchasesIndex].title,
                                false,
                                0L,
                                0L,
                                null,
                                null,
                                IAPDataModel(
                                    null,
                                    tvodData?.tiers!!.purchases!![purchasesIndex].iap?.amazon
                                ),
                                null
                            )
                            morePurchaseDataList.add(morePurchases)
                            itemIndex++
                        } else if (menuAccessBundleModel.identifier == tvodData?.tiers!!.purchases!![purchasesIndex].identifier && !AppConstants.isAmazon && tvodData?.tiers!!.purchases!![purchasesIndex].iap?.google != null) {
                            val morePurchases = MorePurchaseModel(
                                923,
                                if (itemIndex == 0) {
                                    getString(R.string.kISBuy)
                                } else {
                                    ""
                                },
                                tvodData?.tiers!!.purchases!![purchasesIndex].identifier,
                                tvodData?.tiers!!.purchases!![purchasesIndex].title,
                                false,
                                0L,
                                0L,
                                null,
                                null,
                                IAPDataModel(
                                    tvodData?.tiers!!.purchases!![purchasesIndex].iap?.google,
                                    null
                                ),
                                null
                            )
                            morePurchaseDataList.add(morePurchases)
                            itemIndex++
                        }

                    }
                }
        }
    }

    /**
     * Uses the same bundle-by-tier matching as purchases, but builds 920 rows labelled kISRent.
     * These rows carry the tier's own start and finish values and its rentalDurationText.
     */
    private fun stubbingRentalsData() {

        if (tvodData?.tiers?.rentals.isNullOrEmpty()) {

        } else {
            var itemIndex = 0
            menu?.menuAccess?.menuAccessBundleModel?.iterator()
                ?.forEach { menuAccessBundleModel ->
                    for (rentalsIndex in 0 until (tvodData?.tiers?.rentals!!.size)) {
                        if (menuAccessBundleModel.identifier == tvodData?.tiers!!.rentals!![rentalsIndex].identifier && AppConstants.isAmazon && tvodData?.tiers!!.rentals!![rentalsIndex].iap?.amazon != null) {
                            val morePurchases = MorePurchaseModel(
                                920,
                                if (itemIndex == 0) {
                                    getString(R.string.kISRent)
                                } else {
                                    ""
                                },
                                tvodData?.tiers!!.rentals!![rentalsIndex].identifier,
                                tvodData?.tiers!!.rentals!![rentalsIndex].title,
                                false,
                                tvodData?.tiers!!.rentals!![rentalsIndex].start,
                                tvodData?.tiers!!.rentals!![rentalsIndex].finish,
                                null,
                                null,
                                IAPDataModel(
                                    null,
                                    tvodData?.tiers!!.rentals!![rentalsIndex].iap?.amazon
                                ),
                                null,
                                tvodData?.tiers!!.rentals!![rentalsIndex].rentalDurationText

                            )
                            morePurchaseDataList.add(morePurchases)
                            itemIndex++
                        } else if (menuAccessBundleModel.identifier == tvodData?.tiers!!.rentals!![rentalsIndex].identifier && !AppConstants.isAmazon && tvodData?.tiers!!.rentals!![rentalsIndex].iap?.google != null) {
                            val morePurchases = MorePurchaseModel(
                                920,
                                if (itemIndex == 0) {
                                    getString(R.string.kISRent)
                                } else {
                                    ""
                                },
                                tvodData?.tiers!!.rentals!![rentalsIndex].identifier,
                                tvodData?.tiers!!.rentals!![rentalsIndex].title,
                                false,
                                tvodData?.tiers!!.rentals!![rentalsIndex].start,
                                tvodData?.tiers!!.rentals!![rentalsIndex].finish,
                                null,
                                null,
                                IAPDataModel(
                                    tvodData?.tiers!!.rentals!![rentalsIndex].iap?.google,
                                    null
                                ),
                                null,
                                tvodData?.tiers!!.rentals!![rentalsIndex].rentalDurationText
                            )
                            morePurchaseDataList.add(morePurchases)
                            itemIndex++
                        }

                    }
                }
        }

    }

    /**
     * Builds 922 rows labelled "attend" with the same matching as purchases. The tier time
     * arguments are null, and the start and end come from the menu's access (startsAt, endsAt)
     * rather than from the tier.
     */
    private fun stubbingEventsData() {
        if (tvodData?.tiers?.events.isNullOrEmpty()) {

        } else {
            var itemIndex = 0
            menu?.menuAccess?.menuAccessBundleModel?.iterator()
                ?.forEach { menuAccessBundleModel ->
                    for (eventsIndex in 0 until (tvodData?.tiers?.events!!.size)) {
                        if (menuAccessBundleModel.identifier == tvodData?.tiers!!.events!![eventsIndex].identifier && AppConstants.isAmazon && tvodData?.tiers!!.events!![eventsIndex].iap?.amazon != null) {
                            val morePurchases = MorePurchaseModel(
                                922,
                                if (itemIndex == 0) {
                                    getString(R.string.attend)
                                } else {
                                    ""
                                },
                                tvodData?.tiers!!.events!![eventsIndex].identifier,
                                tvodData?.tiers!!.events!![eventsIndex].title,
                                false,
                                null,
                                null,
                                menu?.menuAccess?.startsAt,
                                menu?.menuAccess?.endsAt,
                                IAPDataModel(
                                    null,
                                    tvodData?.tiers!!.events!![eventsIndex].iap?.amazon
                                )
                            )
                            morePurchaseDataList.add(morePurchases)
                            itemIndex++
                        } else if (menuAccessBundleModel.identifier == tvodData?.tiers!!.events!![eventsIndex].identifier && !AppConstants.isAmazon && tvodData?.tiers!!.events!![eventsIndex].iap?.google != null) {
                            val morePurchases = MorePurchaseModel(
                                922,
                                if (itemIndex == 0) {
                                    getString(R.string.attend)
                                } else {
                                    ""
                                },
                                tvodData?.tiers!!.events!![eventsIndex].identifier,
                                tvodData?.tiers!!.events!![eventsIndex].title,
                                false,
                                null,
                                null,
                                menu?.menuAccess?.startsAt,
                                menu?.menuAccess?.endsAt,
                                IAPDataModel(
                                    tvodData?.tiers!!.events!![eventsIndex].iap?.google,
                                    null
                                )
                            )
                            morePurchaseDataList.add(morePurchases)
                            itemIndex++
                        }
                    }
                }

        }
    }

    /**
     * Reads subscriptionItem before adding anything, so the check reflects only the rows built
     * earlier in this pass.
     */
    private fun stubbingSignInAndMoreWaysToWatchButton() {
        val subscriptionItem =
            morePurchaseDataList.find { it.typeID == 921 }

        // A more-ways row (925) needs the running store's platform entry, no subscription row, a
        // non-empty bundle list and a true result from itemBundleConsistSubscriptionLock. The two
        // inner checks exclude each other through isAmazon, so at most one 925 row is added.
        if (tvodData?.platforms != null && menu?.menuAccess != null && !menu?.menuAccess?.menuAccessBundleModel.isNullOrEmpty()) {
            if ((AppConstants.isAmazon && tvodData?.platforms?.amazon != null) && subscriptionItem == null) {
                if (itemBundleConsistSubscriptionLock(menu)) {
                    morePurchaseDataList.add(
                        MorePurchaseModel(
                            925,
                            getString(R.string.more_ways_to_watch),
                            "1118"
                        )
                    )
                }
            }
            if ((!AppConstants.isAmazon && tvodData?.platforms?.google != null) && subscriptionItem == null) {
                if (itemBundleConsistSubscriptionLock(menu)) {
                    morePurchaseDataList.add(
                        MorePurchaseModel(
                            925,
                            getString(R.string.more_ways_to_watch),
                            "1118"
                        )
                    )
                }
            }
        }
        // Added whenever the TVOD user is logged out, whatever tiers matched. Example: logged out
        // on Google with one subscription row gives no 925 row and one 926 row at the end.
        if (!AppUtils.isTvodUserLoggedIn()) {
            morePurchaseDataList.add(
                MorePurchaseModel(
                    926,
                    getString(R.string.sign_in),
                    "1119"
                )
            )
        }
    }

    /**
     * A null or empty metadata list gives false. Example: metadata with Google IAP in the first
     * entry and none in the second gives false.
     */
    private fun googlePlatFormOn(subscriptionsModel: SubscriptionsModel): Boolean {
        return if (subscriptionsModel.metadata.isNullOrEmpty()) {
            false
        } else {
            // The last metadata entry decides the result
            var platformOn = false
            subscriptionsModel.metadata!!.forEach {
                platformOn = it.iap?.google != null
            }
            platformOn
        }
    }

    /**
     * The Amazon form of googlePlatFormOn, with the same empty and last-entry rules.
     */
    private fun amazonPlatFormOn(subscriptionsModel: SubscriptionsModel): Boolean {
        return if (subscriptionsModel.metadata.isNullOrEmpty()) {
            false
        } else {
            // The last metadata entry decides the result
            var platformOn = false
            subscriptionsModel.metadata!!.forEach {
                platformOn = it.iap?.amazon != null
            }
            platformOn
        }
    }


    /**
     * itemId is a position in morePurchaseDataList. It is stored before dispatch so that
     * onActivityResult can resume with the same row after login. A typeID not named in the when
     * branches is ignored.
     */
    internal fun onItemClickEvent(itemId: Int) {
        Log.e("Name:- ", morePurchaseDataList[itemId].identifier.toString())
        if (itemId > -1) {
            selectedItemPosition = itemId
            when (morePurchaseDataList[itemId].typeID) {
                // Purchase, rental and event rows need a logged-in TVOD user. Otherwise the
                // register screen opens, and its result may later resume this row through the
                // 10003 branch.
                920, 922, 923 -> {
                    if (!AppUtils.isTvodUserLoggedIn()) {
                        AppUtils.launchRegisterActivity(this, false, true)
                    } else {
                        if (selectedItemPosition > -1) {
                            sendNonSubTierPurchaseDataToHost(selectedItemPosition)
                        }
                    }
                }
                925 -> {
                    // Request code 908 has no branch in onActivityResult, so that result only
                    // reaches the superclass.
                    startActivityForResult(
                        Intent(this, MoreWaysToWatchActivity::class.java),
                        908
                    )
                }
                926 -> {
                    AppUtils.launchRegisterActivity(this, false, true)
                }
                921 -> {
                    launchSubscriptionDurationActivity(selectedItemPosition)
                }
            }
        }
    }

    /**
     * When offline, only a toast is shown and the dialog never appears. When online, the request
     * is built on IO, and the already-purchased check and the purchase start run on Main.
     */
    private fun sendNonSubTierPurchaseDataToHost(itemId: Int) {
        if (AppUtils.isInternetAvailableOnDevice()) {
            dialog?.show()
            lifecycleScope.launch(Dispatchers.IO) {
                val entitlementRequestModel = getEntitlementRequestData(itemId)
                Log.e(
                    "Request:- ",
                    "product_id:- ${entitlementRequestModel.product_id} , bundle_token:- ${entitlementRequestModel.bundle_token} , platform:- ${entitlementRequestModel.platform} , cid:- ${menu?.cid}"
                )
                withContext(Dispatchers.Main) {
                    // A null bundle token is checked as "".
                    val isProductAlreadyPurchased = isItemAlreadyPurchased(
                        entitlementRequestModel.bundle_token ?: ""
                    )
                    // In the not-yet-purchased branch the dialog is left showing while the
                    // purchase flow starts. dialogDismiss, called from onBackPressed, closes it
                    // later.
                    if (!isProductAlreadyPurchased) {
                        AppConstants.setEntitlementRequestModel(entitlementRequestModel)
                        PurchaseHelper.instance.startPurchaseProcess(
                            this@MorePurchaseOptionsActivity,
                            entitlementRequestModel.product_id,
                            "inapp",
                            false
                        )
                    } else {
                        // Already owned, so the screen closes with RESULT_OK and no purchase is
                        // started.
                        dialog?.dismiss()
                        onBackPressed()
                    }
                }
            }
        } else {
            AppUtils.showToast(getString(R.string.no_internet_msg))
        }
    }

    /**
     * product_id can be null when the row has no IAP entry for the running store. The bundle token
     * is derived from the row identifier and the menu's bundles, with "" and an empty list as
     * fallbacks.
     */
    private fun getEntitlementRequestData(itemId: Int): SaveEntitlementRequestModel {
        val platformType = getPlatformAndProductID(itemId).first
        val productID = getPlatformAndProductID(itemId).second
        return SaveEntitlementRequestModel().apply {
            product_id = productID
            bundle_token = getItemBundleToken(
                morePurchaseDataList[itemId].identifier ?: "",
                menu?.menuAccess?.menuAccessBundleModel ?: arrayListOf()
            )
            platform = platformType
            cid = menu?.cid
        }
    }

    /**
     * The platform string is "amazon" or "android", chosen by the store flag. The product ID is
     * the identifier of the matching IAP entry. Subscription, more-ways and sign-in rows have no
     * iap, so they give a null ID.
     */
    private fun getPlatformAndProductID(itemId: Int): Pair<String, String?> {
        val iapData = morePurchaseDataList[itemId].iap

        return if (AppConstants.isAmazon) {
            Pair("amazon", iapData?.amazon?.identifier)
        } else {
            Pair("android", iapData?.google?.identifier)
        }

    }

    private fun launchSubscriptionDurationActivity(itemId: Int) {
        val intent = Intent(this, SubscriptionsDurationsScreenActivity::class.java)
        // Passes the tapped row, then the menu under the same "bundle_data_list" key that this
        // activity reads in onCreate, plus the FROM_MORE_PURCHASE flag.
        intent.putExtra("subscribe_data_list", morePurchaseDataList[itemId])
        intent.putExtra("bundle_data_list", menu as Serializable?)
        intent.putExtra(AppConstants.FROM_MORE_PURCHASE, true)
        startActivityForResult(intent, 924)

    }

    /**
     * Dismisses only a dialog that is currently showing, so calling it twice is harmless.
     */
    fun dialogDismiss() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK is passed to super without handling.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Return from the subscription durations screen closes this screen only when the
                // user is logged in and the bundles now count as purchased.
                924 -> {
                    if (AppUtils.isTvodUserLoggedIn()) {
                        if (isTvodItemPurchased(menu?.menuAccess?.menuAccessBundleModel ?: arrayListOf())) {
                            onBackPressed()
                        }
                    }
                }
                // Return from settings (request 9869) rebuilds the list, since the sign-in row
                // depends on login state, and then closes the screen when the bundles are
                // purchased.
                9869 -> {
                    setUpRecyclerViewData()
                    if (AppUtils.isTvodUserLoggedIn()) {
                        if (isTvodItemPurchased(menu?.menuAccess?.menuAccessBundleModel ?: arrayListOf())) {
                            onBackPressed()
                        }
                    }
                }
                10003 -> {
                    // After login, a purchase resumes only for a real tapped row that is not the
                    // sign-in row. The early return, placed after the super call, keeps super from
                    // running a second time at the bottom.
                    if (AppUtils.isTvodUserLoggedIn() && selectedItemPosition > -1 && morePurchaseDataList[selectedItemPosition].typeID != 926) {
                        setUpRecyclerViewData()
                        sendNonSubTierPurchaseDataToHost(selectedItemPosition)
                        super.onActivityResult(requestCode, resultCode, data)
                        return
                    }
                    // Every other path rebuilds the list. It also closes the screen when a row had
                    // been tapped and the bundles are now purchased.
                    if (selectedItemPosition > -1) {
                        if (isTvodItemPurchased(menu?.menuAccess?.menuAccessBundleModel ?: arrayListOf())) {
                            setUpRecyclerViewData()
                            onBackPressed()
                        } else {
                            setUpRecyclerViewData()
                        }
                    } else {
                        setUpRecyclerViewData()
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Dismisses the dialog before finish, so it is not left showing over a finishing activity.
        dialogDismiss()
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    /**
     * Inflates the shared main menu, hides the route, refresh and text items, and wires custom
     * icons into the search and settings action views. The casts expect both action views to be
     * LinearLayouts that contain MazImageView icons, and they throw otherwise.
     */
    override fun onCreateOptionsMenu(menu: android.view.Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        menu?.findItem(R.id.media_route_menu_item)?.isVisible = false
        menu?.findItem(R.id.action_refresh)?.isVisible = false
        menu?.findItem(R.id.text)?.isVisible = false
        val searchItem = menu?.findItem(R.id.action_search)
        val menuItemSetting = menu?.findItem(R.id.action_settings)
        hideShowSearchMenuIcon(searchItem)
        // Only the content-description updates are inside the try, so a failure there is logged
        // and the rest of the setup still runs.
        try {
            menuItemSetting?.actionView?.findViewById<View>(R.id._inner_setting_icon)?.contentDescription =
                getString(R.string.accessibility_setting)
            searchItem?.actionView?.findViewById<View>(R.id._inner_search_icon)?.contentDescription =
                getString(R.string.accessibility_search)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val searchLayout = searchItem?.actionView as LinearLayout
        val searchIcon = searchLayout.findViewById<View>(R.id._inner_search_icon) as MazImageView
        val settingLayout = menuItemSetting?.actionView as LinearLayout
        val settingIcon = settingLayout.findViewById<View>(R.id._inner_setting_icon) as MazImageView
        // The custom icon views receive the taps, so each click is forwarded by hand to
        // onOptionsItemSelected with its menu item.
        searchIcon.setOnClickListener {
            onOptionsItemSelected(searchItem!!)
        }
        settingIcon.setOnClickListener {
            onOptionsItemSelected(menuItemSetting!!)
        }

        // Feed icons replace the defaults only when their URL is non-empty. The tint calls below
        // run in either case.
        feedData?.let { feed ->
            if (!TextUtils.isEmpty(feed.searchIconUrl))
                searchIcon.loadImage(prepareTabUrl(feed.searchIconUrl))
            if (!TextUtils.isEmpty(feed.settingIconUrl))
                settingIcon.loadImage(prepareTabUrl(feed.settingIconUrl))
        }
        ColorUtils.setLightThemeColors(
            null,
            searchIcon,
            null,
            null
        )
        ColorUtils.setLightThemeColors(
            null,
            settingIcon,
            null,
            null
        )
        hideShowSettingsIcon(menuItemSetting)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> {
                val intent = Intent(this, SearchActivity::class.java)
                startActivity(intent)
            }
            R.id.action_settings -> {
                val intent = Intent(this, SettingActivity::class.java)
                // Started for a result with code 9869, so that coming back from settings rebuilds
                // the list and may close this screen.
                startActivityForResult(intent, 9869)
            }
        }
        return super.onOptionsItemSelected(item)
    }


}
