/*
 * Shows a TVOD "more ways to watch" message whose wording depends on the store platform and the
 * user's login state. onCreate inflates the layout, colours the toolbar and background, then reads
 * the cached feed's tvod platforms and writes the matching text into moreWaysToPurchaseText. The
 * options menu offers search and settings. Settings is launched for a result, and RESULT_OK
 * triggers the text to be recomputed, since login state may have changed there. Pressing back
 * finishes with RESULT_OK and a BackFrom extra naming this class.
 */
package core2.maz.com.core2.ui.themes.interstitial

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.torritra.customLayouts.image.MazImageView
import core2.maz.com.core2.R
import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.data.api.responsemodel.TVOD
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Feed
import core2.maz.com.core2.ui.activities.BaseActivity
import core2.maz.com.core2.ui.activities.SearchActivity
import core2.maz.com.core2.ui.activities.SettingActivity
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.ColorUtils
import core2.maz.com.core2.utills.getBackgroundColor
import core2.maz.com.core2.utills.getPrimaryFontColor
import core2.maz.com.core2.utills.hideShowSearchMenuIcon
import core2.maz.com.core2.utills.hideShowSettingsIcon
import core2.maz.com.core2.utills.showToolbarShadow

class MoreWaysToWatchActivity:BaseActivity() {


    private val moreWaysToPurchaseText: AppCompatTextView by lazy { findViewById(R.id.moreWaysToPurchaseText) }
    private val toolBarBackArrow: ImageButton by lazy { findViewById(R.id.backArrow) }
    private val toolbar: Toolbar by lazy { findViewById(R.id.toolbar) }
    private val constraintLayout: ConstraintLayout by lazy { findViewById(R.id.constraintLayout) }
    private val tabBarShadowView: View by lazy { findViewById(R.id.tabBarShadowView) }
    private var beforeLoginText:String?=null
    private var afterLoginText:String?=null
    /**
     * Resolved once per activity instance on first access, so later changes to the cached feed are
     * not picked up by this screen.
     */
    private val feedData: Feed by lazy{ CachingManager.getAppFeed()}
    private val tvodData:TVOD? by lazy{
        feedData?.tvod
    }

    private fun getMoreWaysToWatchTextData() {
        // When tvod or its platforms are null, neither text field is assigned, so the view
        // receives whatever was stored before, which is null on first run and leaves it blank.
        tvodData?.takeIf { it.platforms != null }?.let {data->
            val platformExternalPurchaseData =
                if (AppConstants.isAmazon) {
                    data.platforms?.amazon
                } else {
                    data.platforms?.google
                }
            // Only the field for the current login state is updated. For example, a null or ""
            // loggedInUserExternalPurchaseText becomes "" via orEmpty, and ifEmpty then
            // substitutes the string resource.
            if (AppUtils.isTvodUserLoggedIn()) {
                afterLoginText =
                    platformExternalPurchaseData?.loggedInUserExternalPurchaseText.orEmpty()
                        .ifEmpty { getString(R.string.more_ways_to_watch_hint_after_logged_in_text) }
            } else {
                beforeLoginText =
                    platformExternalPurchaseData?.loggedOutUserExternalPurchaseText.orEmpty()
                        .ifEmpty { getString(R.string.more_ways_to_watch_hint_before_logged_in_text) }
            }
        }
        setMoreWaysToWatchTextData()
    }
    private fun setMoreWaysToWatchTextData(){
        // This repeats the login check from getMoreWaysToWatchTextData, so it picks the same field
        // that was just filled.
        if (AppUtils.isTvodUserLoggedIn()) {
            moreWaysToPurchaseText.text =
                afterLoginText
        } else {
            moreWaysToPurchaseText.text = beforeLoginText
        }
        moreWaysToPurchaseText.setTextColor(CachingManager.getColor(getPrimaryFontColor()))
    }

    private fun setUpToolBarAndStatusBar() {
        AppUtils.setStatusBarColor(this)
        // The back arrow is tinted here, while the menu icons are tinted separately in
        // onCreateOptionsMenu.
        ColorUtils.setLightThemeColors(null, toolBarBackArrow, null, null)
        setSupportActionBar(toolbar)

        if (supportActionBar != null) {
            val actionBar = supportActionBar
            // The system up arrow and title are turned off because navigation uses the layout's
            // own backArrow button, wired in onCreate.
            actionBar!!.setDisplayHomeAsUpEnabled(false)
            actionBar.setDisplayShowTitleEnabled(false)

        }
        toolbar.elevation = 0f
        val background = CachingManager.getPrimaryColor(feedData, this)
        toolbar.setBackgroundColor(background)
        constraintLayout.setBackgroundColor(CachingManager.getColor(getBackgroundColor()))

    }

    override fun onBackPressed() {
        val returnIntent = Intent()
        returnIntent.putExtra("BackFrom",MoreWaysToWatchActivity::class.simpleName)
        // -1 is the value of Activity.RESULT_OK.
        setResult(-1,returnIntent )
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_ways_to_watch)
        setUpToolBarAndStatusBar()
        getMoreWaysToWatchTextData()

        // The custom arrow routes through onBackPressed so it also returns the BackFrom result.
        toolBarBackArrow.setOnClickListener { onBackPressed() }
        showToolbarShadow(tabBarShadowView)

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        // Cast, refresh and text items from the shared main menu are hidden on this screen.
        menu?.findItem(R.id.media_route_menu_item)?.isVisible = false
        menu?.findItem(R.id.action_refresh)?.isVisible = false
        menu?.findItem(R.id.text)?.isVisible = false
        val search = menu?.findItem(R.id.action_search)
        val setting = menu?.findItem(R.id.action_settings)
        hideShowSearchMenuIcon(search)
        // Only the accessibility descriptions are guarded; any exception is printed and menu setup
        // continues.
        try {
            setting?.actionView?.findViewById<MazImageView>(R.id._inner_setting_icon)?.contentDescription =getString(R.string.accessibility_setting)
            search?.actionView?.findViewById<MazImageView>(R.id._inner_search_icon)?.contentDescription =getString(R.string.accessibility_search)
        }catch (exp:java.lang.Exception){
            exp.printStackTrace()
        }
        // These casts assume both items exist and use LinearLayout action views; a missing item
        // makes the cast fail.
        val searchLayout = search?.actionView as LinearLayout
        val icon: MazImageView = searchLayout.findViewById(R.id._inner_search_icon)
        val settingLayout = setting?.actionView as LinearLayout
        val settingIcon: MazImageView = settingLayout.findViewById(R.id._inner_setting_icon)
        // Clicks on the custom action-view icons are forwarded to onOptionsItemSelected so they
        // follow the same path as ordinary menu item selection.
        icon.setOnClickListener{onOptionsItemSelected(search)}
        settingIcon.setOnClickListener { onOptionsItemSelected(setting) }

        // set image from cache if present
        feedData?.let {
            if (!TextUtils.isEmpty(feedData.searchIconUrl)) icon.loadImage(prepareTabUrl(feedData.searchIconUrl))
            if (!TextUtils.isEmpty(feedData.settingIconUrl)) settingIcon.loadImage(prepareTabUrl(feedData.settingIconUrl))
        }
        // set theme color after loading the image
        ColorUtils.setLightThemeColors(null, icon, null, null)
        ColorUtils.setLightThemeColors(null, settingIcon, null, null)
        hideShowSettingsIcon(setting)

        return true
    }

    /**
     * Registered in a field initializer, which runs before the activity starts, as
     * registerForActivityResult requires.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                getMoreWaysToWatchTextData()
            }
        }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> {
                val intent = Intent(this, SearchActivity::class.java)
                startActivity(intent)
            }
            R.id.action_settings ->{
                // Settings goes through resultLauncher rather than startActivity so its RESULT_OK
                // refreshes the message, while search is started without a result.
                resultLauncher.launch(Intent(this, SettingActivity::class.java))

            }

        }
        // After starting the chosen activity, the superclass result is still returned for every
        // item.
        return super.onOptionsItemSelected(item)
    }
}
