/*
 * Shows the purchase duration options for one subscription tier or "more purchase" item passed in
 * through the intent, and starts a store purchase for the option the user taps. onCreate reads the
 * intent extras, styles the screen and wires the listeners, then setUpRecyclerView fills
 * durationDataList and binds the adapter, whose row clicks go to onItemClick. onItemClick records
 * selectedPosition, and sendNonSubTierPurchaseDataToHost builds a SaveEntitlementRequestModel,
 * puts it in AppConstants.entitlementRequestModel and hands the product id to PurchaseHelper.
 * onActivityResult re-checks login state after the settings or register screens return, resumes a
 * pending choice, and closes the screen through onBackPressed once the menu's bundle counts as
 * purchased.
 */
package core2.maz.com.core2.ui.themes.interstitial

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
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

import com.torritra.customLayouts.image.MazImageView

import core2.maz.com.core2.R
import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.data.api.responsemodel.MorePurchaseModel
import core2.maz.com.core2.data.api.responsemodel.SaveEntitlementRequestModel
import core2.maz.com.core2.data.api.responsemodel.SubscriptionsMetaData
import core2.maz.com.core2.data.api.responsemodel.SubscriptionsModel
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Feed
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.features.purchases.PurchaseHelper
import core2.maz.com.core2.features.tvod.TvodApiManager
import core2.maz.com.core2.managers.FontManger
import core2.maz.com.core2.ui.activities.BaseActivity
import core2.maz.com.core2.ui.activities.SearchActivity
import core2.maz.com.core2.ui.activities.SettingActivity
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.ColorUtils
import core2.maz.com.core2.utills.getBackgroundColor
import core2.maz.com.core2.utills.getItemBundleToken
import core2.maz.com.core2.utills.getPrimaryFontColor
import core2.maz.com.core2.utills.getSecondaryButtonColor
import core2.maz.com.core2.utills.getSecondaryButtonTitleColor
import core2.maz.com.core2.utills.hideShowSearchMenuIcon
import core2.maz.com.core2.utills.hideShowSettingsIcon
import core2.maz.com.core2.utills.isItemAlreadyPurchased
import core2.maz.com.core2.utills.isTvodItemPurchased
import core2.maz.com.core2.utills.showToolbarShadow
import core2.maz.com.core2.utills.UiUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubscriptionsDurationsScreenActivity : BaseActivity() {


    /**
     * ui element
     */
    private val toolBarBackArrow: ImageButton by lazy {
        // Every view lookup here is lazy and runs on first use, so none of these may be touched
        // before setContentView in onCreate, or the lookup fails.
        findViewById(R.id.backArrow)
    }
    private val toolbar: Toolbar by lazy {
        findViewById(R.id.toolbar)
    }
    private val constraintLayout: ConstraintLayout by lazy {
        findViewById(R.id.constraintLayout)
    }

    private val subscriptionTierNameTV: AppCompatTextView by lazy {
        findViewById(R.id.subscriptionTierNameTV)
    }
    private val restorePurchasesTV: AppCompatTextView by lazy {
        findViewById(R.id.restorePurchasesTV)
    }

    private val alreadySubscribedTV: AppCompatTextView by lazy {
        findViewById(R.id.alreadySubscribedTV)
    }
    private val alreadySubscribedLL: LinearLayout by lazy {
        findViewById(R.id.alreadySubscribedLL)
    }
    private val paymentChargedDescriptionTV: AppCompatTextView by lazy {
        findViewById(R.id.paymentChargedDecsriptionTV)
    }
    private val nestedScrollView: NestedScrollView by lazy {
        findViewById(R.id.nestedScrollView)
    }
    private val termsOfUseTV: AppCompatTextView by lazy {
        findViewById(R.id.termsOfUseTV)
    }
    private val privacyPolicyTV: AppCompatTextView by lazy {
        findViewById(R.id.privacyPolicyTV)
    }
    private val tabBarShadowView: View by lazy {
        findViewById(R.id.tabBarShadowView)
    }
    private val subscriptionDurationOptionsRV : RecyclerView by lazy {
        findViewById(R.id.subscriptionDurationOptionsRV)
    }
    /**
     * Read from the cache on first use; the toolbar colour and the search and settings icon URLs
     * in the options menu come from it.
     */
    private val feedData: Feed by lazy {
        CachingManager.getAppFeed()
    }
    /**
     * Holds the application context assigned in onCreate and is exposed only through getContext
     * and setContext.
     */
    private var context: Context? = null
    /**
     * Progress dialog created in onCreate; it is shown around list loading, purchase start and
     * restore, and dismissed by those paths or by dialogDismiss.
     */
    var dialog: Dialog? = null
    private var secondaryFontTypeface: Typeface? = null
    private var primaryFontTypeface: Typeface? = null
    /**
     * Replaced as a whole, not filled in place, by setUpRecyclerView with the metadata of
     * whichever model the intent carried.
     */
    private var durationDataList  = mutableListOf<SubscriptionsMetaData>()
    /**
     * Lazy, so the adapter takes the list and typeface that exist at first access; that access
     * happens in the Main block of setUpRecyclerView, which runs after the list is replaced and
     * after onCreate has set the typeface.
     */
    private val subscriptionDurationAdapter by lazy {
        SubscriptionDurationAdapter(durationDataList,secondaryFontTypeface,this::onItemClick)
    }
    /**
     * Clones the current constraints, pins the top of policyParentLL to the bottom of
     * alreadySubscribedLL with a zero margin, and applies them back; it is called only for
     * landscape.
     */
    internal fun changeBottomLLConstraints(){
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        constraintSet.connect(
            R.id.policyParentLL,
            ConstraintSet.TOP,
            R.id.alreadySubscribedLL,
            ConstraintSet.BOTTOM,
            0
        )
        constraintSet.applyTo(constraintLayout)

    }
    /**
     * Switches the footer by login state: logged-in users see only the restore link, others see
     * only the sign-in block. It runs at start and again after the settings and register screens
     * return, since login may have changed there.
     */
    private fun checkAlreadySubscribedOrNot(){
        if(AppUtils.isTvodUserLoggedIn()){
            /**
             * User is already logged in , so hide that Already Subscribed Layout
             * and show the Restore Operation option .
             */
            alreadySubscribedLL.visibility = View.GONE
            restorePurchasesTV.visibility = View.VISIBLE
            restorePurchasesTV.setTextColor(CachingManager.getColor(getSecondaryButtonTitleColor()))
        }else{
            restorePurchasesTV.visibility = View.GONE
            alreadySubscribedTV.text = getString(R.string.already_subscribed_sign_in_hint_text)
            alreadySubscribedTV.setTextColor(CachingManager.getColor(getSecondaryButtonTitleColor()))
            (alreadySubscribedLL.background as GradientDrawable).setColor(
                CachingManager.getColor(getSecondaryButtonColor()))
            alreadySubscribedLL.visibility = View.VISIBLE

        }
    }
    /**
     * Only one of these two is filled in onCreate, chosen by isMorePurchase; the other stays null.
     */
    private var subscriptionData : SubscriptionsModel?  = null
    private var morePurchaseData  : MorePurchaseModel? = null
    /**
     * -1 means no pending choice; a chosen row is kept so the purchase can resume after login.
     */
    private var selectedPosition: Int = -1
    internal  fun onItemClick(pos :Int){
        // Negative positions are ignored, so -1 never starts a purchase.
        if(pos> -1){
            Log.e("Position:- " , pos.toString())
            selectedPosition = pos
            sendNonSubTierPurchaseDataToHost(pos)
        }
    }
    /**
     * The chain has three exits: no network shows a toast, a logged-out user is sent to
     * registration with selectedPosition kept for onActivityResult, and a logged-in user gets a
     * purchase request unless the bundle is already owned.
     */
    private fun sendNonSubTierPurchaseDataToHost(pos :Int){
        if(AppUtils.isInternetAvailableOnDevice()){
            if(AppUtils.isTvodUserLoggedIn()){
                dialog?.show()

                val requestModel = SaveEntitlementRequestModel()
                // The store picks the product id: when AppConstants.isAmazon is true the Amazon
                // identifier of the row is used, otherwise the Google one, and either may be null
                // if the row has no iap data.
                requestModel?.product_id = if(AppConstants.isAmazon) durationDataList[pos].iap?.amazon?.identifier else durationDataList[pos].iap?.google?.identifier
                // The identifier comes from the same model the list was built from, and falls back
                // to an empty string when that model is null.
                val itemIdentifier = if(isMorePurchase == true) morePurchaseData?.identifier ?: "" else subscriptionData?.identifier ?: ""
                // With a null menu the token is looked up against an empty bundle list.
                requestModel?.bundle_token =   getItemBundleToken(itemIdentifier,menu?.menuAccess?.menuAccessBundleModel ?: arrayListOf())
                requestModel?.platform = if(AppConstants.isAmazon) "amazon" else  "android"
                requestModel?.cid = menu?.cid
                Log.e("Request:- " , "product_id:- ${requestModel.product_id} , bundle_token:- ${requestModel.bundle_token} , platform:- ${requestModel.platform} , cid:- ${menu?.cid}")
                // If the token already counts as purchased, no purchase starts; the dialog is
                // dismissed and the screen closes with RESULT_OK.
                if(!isItemAlreadyPurchased(requestModel.bundle_token ?: "")){
                    AppConstants.entitlementRequestModel = requestModel
                    PurchaseHelper.instance
                        .startPurchaseProcess(this@SubscriptionsDurationsScreenActivity, requestModel.product_id ,"subs" ,false)
                }else{
                    dialog?.dismiss()
                    onBackPressed()
                }

            }else{
                AppUtils.launchRegisterActivity(this@SubscriptionsDurationsScreenActivity, false, true)

            }
        }else{
            AppUtils.showToast(getString(R.string.no_internet_msg))
        }
    }
    /**
     * The lists are read on the IO dispatcher and all view wiring then runs on Main, which also
     * dismisses the dialog shown by onCreate before this call.
     */
    private fun setUpRecyclerView(){
        lifecycleScope.launch(Dispatchers.IO){
            if(isMorePurchase == true) {
                durationDataList = morePurchaseData?.metaData?.toMutableList() ?: arrayListOf()
                subscriptionTierNameTV.text =  morePurchaseData?.title
            }else{
                durationDataList = subscriptionData?.metadata?.toMutableList() ?: arrayListOf()
                subscriptionTierNameTV.text =  subscriptionData?.title
            }
            withContext(Dispatchers.Main){
                subscriptionTierNameTV.setTextColor(CachingManager.getColor(getPrimaryFontColor()))
                // Chosen by store; if the string resource is empty, the layout's own text is left
                // in place.
                var paymentChargedDescription : String = if(AppConstants.isAmazon) getString(R.string.kAmazonSubscriptionTermsText) else getString(R.string.kAndroidSubscriptionTermsText)
                if(!AppUtils.isEmpty(paymentChargedDescription)){
                    paymentChargedDescriptionTV.text = paymentChargedDescription
                }
                paymentChargedDescriptionTV.setTextColor(CachingManager.getColor(getPrimaryFontColor()))
                termsOfUseTV.setTextColor(CachingManager.getColor(getPrimaryFontColor()))
                privacyPolicyTV.setTextColor(CachingManager.getColor(getPrimaryFontColor()))
                subscriptionDurationOptionsRV.setHasFixedSize(true)
                subscriptionDurationOptionsRV.adapter = subscriptionDurationAdapter
                subscriptionDurationOptionsRV.layoutManager = LinearLayoutManager(this@SubscriptionsDurationsScreenActivity)
                subscriptionDurationOptionsRV.itemAnimator =  DefaultItemAnimator()
                dialog?.dismiss()
                // Uses the orientation captured in onCreate.
                if(screenOrientation == Configuration.ORIENTATION_LANDSCAPE){
                    changeBottomLLConstraints()
                }
            }
        }

    }
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK results are handled; cancelled results fall straight through to super.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // 9869 is the request code used for SettingActivity in onOptionsItemSelected;
                // login or purchases may have changed there, so the footer is refreshed and the
                // screen closes if the bundle is now owned.
                9869 -> {
                    checkAlreadySubscribedOrNot()
                    if(isTvodItemPurchased(menu?.menuAccess?.menuAccessBundleModel ?: arrayListOf())){
                        onBackPressed()
                    }

                }

                // Example: a logged-out user taps row 2, so selectedPosition is 2 and registration
                // opens; if it returns OK and the user is now logged in, the purchase for row 2
                // starts. With no pending row the screen only closes if the bundle is owned; a
                // still logged-out user has the choice cleared.
                10003 -> {
                    if(AppUtils.isTvodUserLoggedIn()){
                        checkAlreadySubscribedOrNot()
                        if(selectedPosition>-1){
                            sendNonSubTierPurchaseDataToHost(selectedPosition)
                        }else{
                            if(isTvodItemPurchased(menu?.menuAccess?.menuAccessBundleModel ?: arrayListOf())){
                                onBackPressed()
                            }
                        }

                    }else{
                        selectedPosition = -1
                    }
                }
            }
        }

        // Runs for every result so BaseActivity still sees codes this screen does not handle.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Colours the status bar and back arrow, hides the action bar title and up button, and takes
     * the toolbar colour from the feed and the scroll area colour from the cached background
     * colour.
     */
    private fun setUpToolBarAndStatusBar() {
        AppUtils.setStatusBarColor(this@SubscriptionsDurationsScreenActivity)
        ColorUtils.setLightThemeColors(null, toolBarBackArrow, null, null)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false)
            actionBar.setDisplayShowTitleEnabled(false)
        }
        toolbar.elevation = 0f
        toolbar.setBackgroundColor(
            CachingManager.getPrimaryColor(feedData, this@SubscriptionsDurationsScreenActivity)
        )
        nestedScrollView.setBackgroundColor(CachingManager.getColor(getBackgroundColor()))
    }
    /**
     * this method is used to dismiss the dialog
     *
     *
     */
    fun dialogDismiss() {
        // progress dialog dismiss
        if (dialog != null && dialog?.isShowing!!) {
            // Guarded so a missing or hidden dialog makes this a no-op.
            dialog?.dismiss()
        }


    }
    /**
     * The Menu from the "bundle_data_list" extra supplies the cid and the bundle list; when it is
     * null, empty lists are used instead.
     */
    var menu: Menu? = null
    /**
     * Defaults to false when the extra is absent, which selects the SubscriptionsModel path
     * everywhere.
     */
    private val isMorePurchase  : Boolean? by lazy {
        intent?.getBooleanExtra(AppConstants.FROM_MORE_PURCHASE,false)
    }
    /**
     * Reports RESULT_OK to the caller whether or not anything was bought, after dismissing the
     * dialog so it is not left on a finishing activity.
     */
    override fun onBackPressed() {
        dialogDismiss()
        setResult(RESULT_OK, Intent())
        finish()
    }
    /**
     * Stays -1 until onCreate reads the current configuration.
     */
    var screenOrientation = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscriptions_durations_screen)
        context = applicationContext
        dialog = UiUtil.showProgressDialog(this@SubscriptionsDurationsScreenActivity)
        if(intent!=null){
            // The same "subscribe_data_list" key is read as one of two parcelable types, so the
            // flag must match what the caller put there.
            if(isMorePurchase == true) {
                morePurchaseData =
                    intent.getParcelableExtra("subscribe_data_list")
            }else{
                subscriptionData =
                    intent.getParcelableExtra("subscribe_data_list")
            }
            // The safe cast leaves menu null when the extra is missing or is not a Menu.
            menu = intent?.getSerializableExtra("bundle_data_list") as? Menu
        }
        screenOrientation = resources.configuration.orientation
        setUpToolBarAndStatusBar()

        termsOfUseTV.setOnClickListener {
            val termsUrl =
                CachingManager.getLoginUiMetaData().unifiedLoginUrls.termsUrl
            // The trim drops spaces and control characters, so a blank URL makes the tap do
            // nothing; the URL is read from the cache again when it is opened.
            if (!TextUtils.isEmpty(termsUrl.trim { it <= ' ' })) {
                AppUtils.openIntentForURL(
                    this@SubscriptionsDurationsScreenActivity,
                    CachingManager.getLoginUiMetaData().unifiedLoginUrls.termsUrl
                )
            }

        }
        privacyPolicyTV.setOnClickListener {
            val policyUrl =
                CachingManager.getLoginUiMetaData().unifiedLoginUrls.policyUrl
            if (!TextUtils.isEmpty(policyUrl.trim { it <= ' ' })) {
                AppUtils.openIntentForURL(
                    this@SubscriptionsDurationsScreenActivity,
                    CachingManager.getLoginUiMetaData().unifiedLoginUrls.policyUrl
                )
            }
        }
        toolBarBackArrow.setOnClickListener {
            onBackPressed()
        }

        checkAlreadySubscribedOrNot()
        // Without either model the dialog is never shown and the list stays unbound.
        if((subscriptionData != null) || (morePurchaseData != null)){
            dialog?.show()
            setUpRecyclerView()
        }
        alreadySubscribedLL.setOnClickListener {
            AppUtils.launchRegisterActivity(this@SubscriptionsDurationsScreenActivity, false, true)
        }

        // The restore link only acts for logged-in users; it refreshes entitlements on IO, then
        // reports back on Main and closes the screen if the bundle is now owned.
        restorePurchasesTV.setOnClickListener {
            if(AppUtils.isTvodUserLoggedIn()){
                dialog?.show()
                lifecycleScope.launch(Dispatchers.IO) {
                    TvodApiManager.getEntitlement(null)
                    withContext(Dispatchers.Main){
                        dialog?.dismiss()
                        Toast.makeText(this@SubscriptionsDurationsScreenActivity, "Restore operation finished", Toast.LENGTH_SHORT).show()
                        if(isTvodItemPurchased(menu?.menuAccess?.menuAccessBundleModel ?: arrayListOf())){
                            onBackPressed()
                        }
                    }

                }
                dialog?.dismiss()
            }
        }
        showToolbarShadow(tabBarShadowView)
        primaryFontTypeface =  FontManger.getTypeface(FontManger.getPrimaryFontName(applicationContext))
        secondaryFontTypeface =  FontManger.getTypeface(FontManger.getSecondaryFontName(applicationContext))
        // The fonts are applied only when the secondary typeface resolves; otherwise the layout
        // fonts stay.
        if(secondaryFontTypeface!=null){
            privacyPolicyTV.typeface = secondaryFontTypeface
            termsOfUseTV.typeface = secondaryFontTypeface
            paymentChargedDescriptionTV.typeface = secondaryFontTypeface
            subscriptionTierNameTV.typeface = secondaryFontTypeface
            restorePurchasesTV.typeface = secondaryFontTypeface
            alreadySubscribedTV.typeface = secondaryFontTypeface
        }


    }
    /**
     * setter getter
     */
    fun getContext(): Context? {
        // Returns the application context stored in onCreate unless setContext replaced it.
        return context
    }

    fun setContext(context: Context?) {
        this.context = context
    }
    /**
     * Hides the cast, refresh and text items, and sends taps on the custom search and settings
     * icons back through onOptionsItemSelected, because action views do not fire the menu callback
     * by themselves.
     */
    override fun onCreateOptionsMenu(menu: android.view.Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        val mediaRouteItem = menu?.findItem(R.id.media_route_menu_item)
        mediaRouteItem?.setVisible(false)
        val refreshItem = menu?.findItem(R.id.action_refresh)
        refreshItem?.setVisible(false)
        val textItem = menu?.findItem(R.id.text)
        textItem?.setVisible(false)
        val searchItem = menu?.findItem(R.id.action_search)
        val settingsItem = menu?.findItem(R.id.action_settings)
        hideShowSearchMenuIcon(searchItem)
        try {
            settingsItem?.actionView?.findViewById<View>(R.id._inner_setting_icon)
                ?.setContentDescription(getString(R.string.accessibility_setting))
            searchItem?.actionView?.findViewById<View>(R.id._inner_search_icon)
                ?.setContentDescription(getString(R.string.accessibility_search))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // These casts require both items to exist with LinearLayout action views; a null action
        // view throws here.
        val searchLayout = searchItem?.actionView as LinearLayout
        val searchIcon: MazImageView = searchLayout.findViewById(R.id._inner_search_icon)
        val settingLayout = settingsItem?.actionView as LinearLayout
        val settingIcon: MazImageView = settingLayout.findViewById(R.id._inner_setting_icon)
        searchIcon.setOnClickListener { onOptionsItemSelected(searchItem) }
        settingIcon.setOnClickListener { onOptionsItemSelected(settingsItem) }

        // Icons are loaded only when the feed gives a non-empty URL; otherwise the layout's
        // default image stays.
        if (feedData != null) {
            if (!TextUtils.isEmpty(feedData.searchIconUrl)) {
                searchIcon.loadImage(prepareTabUrl(feedData.searchIconUrl))
            }
            if (!TextUtils.isEmpty(feedData.settingIconUrl)) {
                settingIcon.loadImage(prepareTabUrl(feedData.settingIconUrl))
            }
        }
        ColorUtils.setLightThemeColors(null, searchIcon, null, null)
        ColorUtils.setLightThemeColors(null, settingIcon, null, null)
        hideShowSettingsIcon(settingsItem)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> startActivity(
                Intent(
                    this@SubscriptionsDurationsScreenActivity,
                    SearchActivity::class.java
                )
            )
            // Started for a result with 9869 so that onActivityResult can refresh the login state
            // when settings closes.
            R.id.action_settings -> startActivityForResult(
                Intent(this@SubscriptionsDurationsScreenActivity, SettingActivity::class.java),
                9869
            )
        }
        // Both branches still pass the item to super, and its return value is what this method
        // returns.
        return super.onOptionsItemSelected(item)
    }
}
