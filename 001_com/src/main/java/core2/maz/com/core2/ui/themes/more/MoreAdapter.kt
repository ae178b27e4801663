/*
 * Renders a settings list from a list of Menu items. Each item becomes one of four row layouts,
 * chosen from its type string, and rows of type "settings" are further dispatched on their action
 * string to a toggle or a click handler. Data flows from the menus list through getItemViewType to
 * onCreateViewHolder, which inflates the layout, and onBindViewHolder, which sets text, colors
 * from the cached app feed's standard menu UI, typefaces, icons and listeners. Switch rows read
 * and write device flags in PersistentManager. The authenticate row opens a confirmation dialog
 * whose positive button calls the logout API; on success, onboarding is restarted or an alert is
 * shown and the list is rebound.
 */
package core2.maz.com.core2.ui.themes.more

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.torritra.customLayouts.image.MazImageView

import core2.maz.com.core2.R
import core2.maz.com.core2.data.api.AppFeedManager
import core2.maz.com.core2.data.api.mazapiclient.ApiManager
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.features.debug.DebugOptionActivity
import core2.maz.com.core2.features.onboarding.model.OnboardingMetadata
import core2.maz.com.core2.features.onboarding.view.OnBoardingReactActivity
import core2.maz.com.core2.features.purchases.PurchaseHelper
import core2.maz.com.core2.features.support.supportutils.HelpUtils
import core2.maz.com.core2.features.support.uidesign.SubscriptionAppHelpActivity
import core2.maz.com.core2.managers.PersistentManager
import core2.maz.com.core2.ui.activities.MainActivity
import core2.maz.com.core2.ui.fragments.BaseFragment
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.getAppHelpEmail
import core2.maz.com.core2.utills.getAppLanguage
import core2.maz.com.core2.utills.isAppHelpEmail
import core2.maz.com.core2.utills.OnApiSuccessListener

import java.util.Objects

/**
 * Rows are read from menus by position on every bind, so changes to that list show only after a
 * notify call. sectionIdentifier, mazIdIdentifier and the fragment's parent are only used when a
 * submenu row is tapped. When helper is null, the restore row shows its toast without fetching
 * purchases.
 */
class MoreAdapter(private val context:Context, private val menus : ArrayList<Menu>, private val fragment : Fragment, private val sectionIdentifier : Int, private val isComingFromSave : Boolean, private val mazIdIdentifier : String, private val helper : PurchaseHelper?= null, private val primaryTypeface: Typeface?, private val secondaryTypeface: Typeface?) : RecyclerView.Adapter<MoreAdapter.MainViewHolder>() {

    private fun handleLogout() {
        // requireActivity throws if the fragment is detached when the row is tapped. Only the
        // positive button leads to logout; the negative button's listener does nothing beyond the
        // dialog's own dismissal.
        val builder = AlertDialog.Builder(fragment.requireActivity())
        builder.setTitle(R.string.kLogOutText)
            .setMessage(R.string.text_sure_log_out)
            .setPositiveButton(R.string.kLogOutText,
                DialogInterface.OnClickListener { dialog, which ->
                    makeLogoutApiCall()
                })
            .setNegativeButton(R.string.kDismiss,
                DialogInterface.OnClickListener { dialog, id ->

                })
        builder.show()
    }

    /**
     * A failed logout leaves the screen unchanged, because onError does nothing.
     */
    private fun makeLogoutApiCall() {
        // The response may arrive after the user has left the screen: the callback then starts
        // onboarding from the adapter's context, and shows its message only while attached.
        ApiManager.logoutFromApp(fragment.requireActivity(), object : OnApiSuccessListener {
            override fun onSuccess() {
                val onboardingMetadata: OnboardingMetadata? = CachingManager.getAppFeed().getOnboardingMetadata()
                // Both the metadata and its wall flag are checked for null before the flag is read
                // as a Boolean. Only a true wall flag sends the user back through onboarding.
                if (onboardingMetadata != null && onboardingMetadata.getOnboardingWall() != null && onboardingMetadata.getOnboardingWall()) {
                    // The "shown" flag is cleared so the onboarding flow runs again instead of
                    // being skipped.
                    PersistentManager.UnsetOnBoardingFlowShown()
                    val intent = Intent(context, OnBoardingReactActivity::class.java)
                    // NEW_TASK lets the start succeed when context is not an Activity, and
                    // CLEAR_TASK drops the existing back stack so Back cannot return to the
                    // logged-in screens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    context.startActivity(intent)
                    // Also finishes the hosting activity directly; safe-call skips this when the
                    // fragment is already detached.
                    fragment.activity?.finish()
                } else {
                    if (fragment.isAdded) showAlert(fragment.getString(R.string.txt_logout_success))
                    // Rebinds every row, so the authenticate row re-reads isUserAuthenticationDone
                    // and picks its title and click action again.
                    notifyDataSetChanged()
                }
            }
            override fun onError() {}
        })
    }

    /**
     * Visibility is set in both branches because holders are recycled: a row without an icon must
     * hide an image left visible by an earlier row.
     */
    private fun setIcon(imageView:MazImageView, menu: Menu) {
        if (AppUtils.isEmpty(menu!!.icon)){
            imageView.visibility = View.GONE
        }else{
            imageView.visibility = View.VISIBLE
            imageView!!.loadImage(menu.icon!!)
        }
    }

    /**
     * Works on the text already in settingTitle, so the title must be set before this is called.
     * Example: title "Version [APP_VERSION]" with placeholder "[APP_VERSION]" becomes "Version
     * 23.0". An unknown placeholder computes no value and can only be filled from
     * placeholderValue.
     */
    private fun setPlaceHolder(settingTitle : AppCompatTextView, menu: Menu) {
        if (!AppUtils.isEmpty(menu.placeholder)){
            var replaceKey : String? = null

            when (menu.placeholder) {
                "[APP_VERSION]" -> {
                    replaceKey = "23.0"
                }
                "[APP_NAME]" -> {
                    // When the fragment has no context, packageManager is null and replaceKey
                    // stays null, so the fallback below is used.
                    val packageManager = fragment.context?.packageManager
                    if (packageManager != null){
                        replaceKey = fragment.context?.applicationInfo?.loadLabel(packageManager).toString()
                    }
                }
                "[LOCATION_CODE]" -> {
                    // Without stored signature info, no value is computed and the fallback
                    // applies.
                    if (PersistentManager.getSignatureInfo() != null){
                        PersistentManager.getSignatureInfo().locale_id
                        replaceKey = PersistentManager.getSignatureInfo().locale_id.toString()
                    }
                }
                "[LOCATION_NAME]" -> {
                    if (PersistentManager.getSignatureInfo() != null){
                        PersistentManager.getSignatureInfo().locale_id
                        replaceKey = PersistentManager.getSignatureInfo().locale_id.toString()
                    }
                }
                "[LANGUAGE_CODE]" -> {
                    if (PersistentManager.getSignatureInfo() != null){
                        replaceKey = getAppLanguage(PersistentManager.getSignatureInfo())
                    }
                }
                "[LANGUAGE_NAME]" -> {
                    if (getAppLanguage(PersistentManager.getSignatureInfo()) != null){
                        replaceKey = getAppLanguage(PersistentManager.getSignatureInfo())
                    }
                }
            }

            // A null or empty computed value falls through to placeholderValue. If that is null
            // too, the title keeps the raw placeholder token.
            if(!AppUtils.isEmpty(replaceKey)){
                val replace = settingTitle.text.toString().replace(menu.placeholder!!, replaceKey.toString())
                settingTitle.text = replace
            } else if(menu.placeholderValue!= null){
                val replace = settingTitle.text.toString().replace(menu.placeholder!!, menu.placeholderValue!!)
                settingTitle.text = replace
            }
        }
    }

    /**
     * Builds on requireActivity, so it must run only while the fragment is attached; the logout
     * path checks isAdded first.
     */
    private fun showAlert(message: String) {
        val alertDialog: AlertDialog.Builder = AlertDialog.Builder(fragment.requireActivity())
        alertDialog.setMessage(message)
            .setPositiveButton(fragment.getString(R.string.kOk), DialogInterface.OnClickListener { dialog, which -> dialog?.dismiss() }).show()
    }

    override fun getItemCount(): Int {
        return menus.size
    }

    /**
     * Maps type strings to view types: header 3, info 4, link 2, settings 5. Any other type,
     * including "menu", "testing" or null, gives 1. onCreateViewHolder and onBindViewHolder must
     * keep the same numbers, or the holder casts fail.
     */
    override fun getItemViewType(position: Int): Int {
        when(menus[position].type){
            "header" -> return 3
            "info" -> return 4
            "link" -> return 2
            "settings" -> return 5
        }
        return 1
    }

    override fun onBindViewHolder(holder: MainViewHolder, position: Int) {
        // With no cached feed, uiDesign is null and every color lookup is passed null.
        val uiDesign = if (CachingManager.getAppFeed() == null) null else CachingManager.getAppFeed().getStandardMenuUI()
        val menu = menus[position]

        // View types 1 and 2 have no branch here; they reach the final else, which handles both.
        if (getItemViewType(position) == 3){
            val headerViewHolder = holder as HeaderViewHolder
            headerViewHolder.textViewSettings.text = menu.title
            // Header text uses the detail color, while item rows use the item color.
            headerViewHolder.textViewSettings.setTextColor(CachingManager.getColor(uiDesign?.detailFontColor))

            setIcon(headerViewHolder!!.imageViewSettingsIcon, menu)
            headerViewHolder.textViewSettings.typeface = primaryTypeface
        }
        else if (getItemViewType(position) == 4){
            val infoViewHolder = holder as InfoViewHolder
            infoViewHolder.textViewInfoTitle.setTextColor(CachingManager.getColor(uiDesign?.itemFontColor))
            infoViewHolder.textViewInfoValue.setTextColor(CachingManager.getColor(uiDesign?.detailFontColor))

            infoViewHolder.textViewInfoTitle.text = menu.title
            setIcon(infoViewHolder.imageViewSettingsIcon, menu)
            // Runs after the title is set, because placeholder replacement edits the current title
            // text.
            setPlaceHolder(infoViewHolder.textViewInfoTitle, menu)

            // Only the app_version action writes the value column, using the fixed literal.
            if (menu.action != null && menu.action!!.equals("app_version", ignoreCase = true)){
                infoViewHolder.textViewInfoValue.text = "23.0"
            }
            
            infoViewHolder.textViewInfoTitle.typeface = primaryTypeface
            infoViewHolder.textViewInfoValue.typeface = secondaryTypeface
        }
        else if (getItemViewType(position) == 5){
            val switchViewHolder = holder as SwitchViewHolder
            switchViewHolder.textViewSettings.setTextColor(CachingManager.getColor(uiDesign?.itemFontColor))
            switchViewHolder.textViewSettings.text = menu.title
            switchViewHolder.settingSwitch.visibility = View.VISIBLE
            // Clears the listener left by a previously bound row before isChecked is set.
            // Otherwise that row's listener would fire for this row's state, writing its flag and
            // possibly calling the push API.
            switchViewHolder.settingSwitch.setOnCheckedChangeListener(null)

            setIcon(switchViewHolder.imageViewSettingsIcon, menu)
            switchViewHolder.textViewSettings.typeface = primaryTypeface
            
            if (menu.action != null && menu.action!!.equals("notifications", ignoreCase = true)){
                switchViewHolder.settingSwitch.visibility = View.VISIBLE
                // The row is not clickable, so taps go only to the switch.
                switchViewHolder.mainConstraintLayout.isClickable = false

                // Shown as on unless the user has opted in and notifications are turned off
                switchViewHolder.settingSwitch.isChecked = !PersistentManager.getIsUserNotificationEnabledForDevice() || PersistentManager.getIsNotificationEnabledForDevice()
                // isPressed is true only for user touches. The first user toggle marks the user as
                // opted in, which changes how the switch state is computed. Example: not opted in,
                // so the switch shows on; the user turns it off, the opt-in becomes true and the
                // device flag false; the next bind shows !true || false, which is off.
                switchViewHolder.settingSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (buttonView.isPressed) {
                        if (!PersistentManager.getIsUserNotificationEnabledForDevice()) {
                            PersistentManager.setIsUserNotificationEnabledForDevice(true)
                        }
                    }

                    // Runs for every check change, pressed or not, and each change sends the push
                    // notification API call.
                    PersistentManager.setIsNotificationEnabledForDevice(isChecked)
                    ApiManager.makePushNotificationApiCall(fragment.requireActivity())
                }
            }
            else if(menu.action != null && menu.action!!.equals("analytics_tracking", ignoreCase = true)){
                switchViewHolder.settingSwitch.visibility = View.VISIBLE
                switchViewHolder.mainConstraintLayout.isClickable = false

                switchViewHolder.settingSwitch.isChecked = PersistentManager.getIsUserAnalyticsTrackingEnabledForDevice()
                switchViewHolder.settingSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                    PersistentManager.setIsUserAnalyticsTrackingEnabledForDevice(isChecked)
                }
            }
            else if(menu.action != null && menu.action!!.equals("autoplay", ignoreCase = true)){
                switchViewHolder.settingSwitch.visibility = View.VISIBLE
                switchViewHolder.mainConstraintLayout.isClickable = false

                switchViewHolder.settingSwitch.isChecked = PersistentManager.getIsAutoPlayEnabledForDevice()
                switchViewHolder.settingSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                    PersistentManager.setIsAutoPlayEnabledForDevice(isChecked)
                }
            }
            else if(menu.action != null && menu.action!!.equals("restore", ignoreCase = true)){
                // The switch is hidden for action rows, so the whole row acts as a button.
                switchViewHolder.settingSwitch.visibility = View.GONE
                switchViewHolder.mainConstraintLayout.isClickable = true

                switchViewHolder.mainConstraintLayout.setOnClickListener {
                    helper?.fetchAllPurchases("Settings", true)
                    // The toast is shown as soon as the fetch is requested, without waiting for
                    // its result.
                    Toast.makeText(context, R.string.text_restore_operation_finished, Toast.LENGTH_SHORT).show()
                }
            }
            else if(menu.action != null && menu.action!!.equals("location", ignoreCase = true)){
                switchViewHolder.settingSwitch.visibility = View.GONE
                // Removes any click handler a recycled holder still carries, so a tap cannot run
                // another row's action.
                switchViewHolder.mainConstraintLayout.setOnClickListener(null)
                switchViewHolder.mainConstraintLayout.isClickable = true
            }
            else if(menu.action != null && menu.action!!.equals("language", ignoreCase = true)){
                switchViewHolder.settingSwitch.visibility = View.GONE
                switchViewHolder.mainConstraintLayout.setOnClickListener(null)
                switchViewHolder.mainConstraintLayout.isClickable = true
            }
            else if(menu.action != null && menu.action!!.equals("clearOfflineCache", ignoreCase = true)){
                switchViewHolder.settingSwitch.visibility = View.GONE
                switchViewHolder.mainConstraintLayout.isClickable = true

                switchViewHolder.mainConstraintLayout.setOnClickListener {
                    AppUtils.handleClearCache(fragment.requireActivity())
                }
            }
            else if(menu.action != null && menu.action!!.equals("authenticate", ignoreCase = true)){
                switchViewHolder.settingSwitch.visibility = View.GONE
                switchViewHolder.mainConstraintLayout.isClickable = true
                // While authenticated, the menu title is replaced by the logout text and the tap
                // asks for confirmation. Otherwise the menu title set above stays and the tap
                // opens login.
                if (PersistentManager.isUserAuthenticationDone()){
                    switchViewHolder.textViewSettings.text = fragment.getString(R.string.kLogOutText)
                    switchViewHolder.mainConstraintLayout.setOnClickListener {
                        handleLogout()
                    }
                }else{
                    switchViewHolder.mainConstraintLayout.setOnClickListener {
                        AppUtils.launchLoginActivity(fragment.requireActivity(), false, false)
                    }
                }
            }
            else if(menu.action != null && menu.action!!.equals("getHelp", ignoreCase = true)){
                switchViewHolder.settingSwitch.visibility = View.GONE
                switchViewHolder.mainConstraintLayout.isClickable = true

                switchViewHolder.mainConstraintLayout.setOnClickListener {
                    // Sends an email when a help address is configured; otherwise opens the help
                    // screen with subscriptionHelp set to false.
                    if (isAppHelpEmail()){
                        HelpUtils.sendEmail(fragment.requireActivity(), getAppHelpEmail())
                    }else{
                        val intent = Intent(fragment.requireActivity(), SubscriptionAppHelpActivity::class.java)
                        fragment.startActivity(intent.putExtra("subscriptionHelp",false))
                    }
                }
            }
            else if(menu.action != null && menu.action!!.equals("setParentalCode", ignoreCase = true)){
                switchViewHolder.settingSwitch.visibility = View.GONE
                switchViewHolder.mainConstraintLayout.isClickable = true

                // The cast requires the adapter's fragment to be a MoreFragment; any other
                // fragment throws ClassCastException on tap.
                switchViewHolder.mainConstraintLayout.setOnClickListener {
                    (fragment as MoreFragment).onSetParentalLockClick()
                }
            }
            else if(menu.action != null && menu.action!!.equals("resetParentalCode", ignoreCase = true)){
                switchViewHolder.settingSwitch.visibility = View.GONE
                switchViewHolder.mainConstraintLayout.isClickable = true

                switchViewHolder.mainConstraintLayout.setOnClickListener {
                    (fragment as MoreFragment).onResetParentalLockClick()
                }
            }
        }
        else{
            // Handles view types 1 and 2. Both use the default row layout, and the tap action
            // depends on menu.type, not on the view type.
            val settingsViewHolder = holder as SettingsViewHolder
            settingsViewHolder.textViewSettings.setTextColor(CachingManager.getColor(uiDesign?.itemFontColor))
            settingsViewHolder.textViewSettings.text = menu.title

            setIcon(settingsViewHolder.imageViewSettingsIcon, menu)
            settingsViewHolder.textViewSettings.typeface = primaryTypeface

            settingsViewHolder.mainConstraintLayout.setOnClickListener {
                when(menu.type){
                    "menu"-> {
                        // A submenu opens only when the feed has at least one child menu for this
                        // identifier; otherwise the tap does nothing. requireNonNull throws if the
                        // fragment has no parent, and the cast requires that parent to be a
                        // BaseFragment.
                        if (AppFeedManager.getMenus(menu.identifier) != null && AppFeedManager.getMenus(menu.identifier).size != 0){
                            (Objects.requireNonNull<Fragment>(fragment.parentFragment) as BaseFragment).replaceFragment(menu.title, sectionIdentifier, AppFeedManager.getMenus(menu.identifier), "StandardMenu", mazIdIdentifier, sectionIdentifier,menu, fragment.requireActivity() as MainActivity, menu.identifier, null)
                        }
                    }
                    "testing"-> fragment.startActivity(Intent(context, DebugOptionActivity::class.java))
                    "link" -> if (menu.contentUrl != null) {
                        // A link row with a null contentUrl ignores the tap; types other than
                        // menu, testing and link do nothing.
                        AppUtils.openIntentForURL(fragment.requireActivity(), menu.contentUrl)
                    }
                }
            }
        }
    }

    /**
     * Types 2 and 1, and any unexpected value, inflate the same default layout with a
     * SettingsViewHolder, matching the final else in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainViewHolder {
        when(viewType){
            3->{
                val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_more_header, parent, false)
                return HeaderViewHolder(inflate)
            }
            4->{
                val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_more_info, parent, false)
                return InfoViewHolder(inflate)
            }
            2->{
                val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_more_default, parent, false)
                return SettingsViewHolder(inflate)
            }
            5->{
                val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_more_switch, parent, false)
                return SwitchViewHolder(inflate)
            }
            1->{
                val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_more_default, parent, false)
                return SettingsViewHolder(inflate)
            }
            else-> {
                val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_more_default, parent, false)
                return SettingsViewHolder(inflate)
            }
        }
    }

    /**
     * Common base type for the four holders, which lets the adapter declare one holder type; it
     * must be open so they can extend it.
     */
    open class MainViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    }

    /**
     * Views are looked up once when the holder is built. A layout missing one of these ids fails
     * at construction, because a null lookup cannot be stored in a non-null property.
     */
    inner class SettingsViewHolder(itemView: View) : MainViewHolder(itemView){
        var textViewSettings : AppCompatTextView = itemView.findViewById(R.id.textViewSettings)
        var mainConstraintLayout : ConstraintLayout = itemView.findViewById(R.id.mainConstraintLayout)
        var separatorInfo : View = itemView.findViewById(R.id.separatorInfo)
        var imageViewSettingsIcon : MazImageView = itemView.findViewById(R.id.imageViewSettingsIcon)
    }

    /**
     * Used for header rows; onBindViewHolder sets only its title and icon.
     */
    inner class HeaderViewHolder(itemView: View) : MainViewHolder(itemView){
        var textViewSettings : AppCompatTextView = itemView.findViewById(R.id.textViewSettings)
        var imageViewSettingsIcon : MazImageView = itemView.findViewById(R.id.imageViewSettingsIcon)
        var separatorInfo : View = itemView.findViewById(R.id.separatorInfo)
        var mainConstraintLayout : ConstraintLayout = itemView.findViewById(R.id.mainConstraintLayout)
    }

    /**
     * Used for info rows: the title may hold a placeholder token, and the value column is written
     * only for the app_version action.
     */
    inner class InfoViewHolder(itemView: View) : MainViewHolder(itemView){
        var textViewInfoTitle : AppCompatTextView = itemView.findViewById(R.id.textViewInfoTitle)
        var textViewInfoValue : AppCompatTextView = itemView.findViewById(R.id.textViewInfoValue)
        var imageViewSettingsIcon : MazImageView = itemView.findViewById(R.id.imageViewSettingsIcon)
        var separatorInfo : View = itemView.findViewById(R.id.separatorInfo)
        var mainConstraintLayout : ConstraintLayout = itemView.findViewById(R.id.mainConstraintLayout)
    }

    /**
     * Used for settings rows: the switch is shown for toggle actions and hidden when the whole row
     * acts as a button.
     */
    inner class SwitchViewHolder(itemView: View) : MainViewHolder(itemView){
        var textViewSettings : AppCompatTextView = itemView.findViewById(R.id.textViewSettings)
        var settingSwitch : SwitchCompat = itemView.findViewById(R.id.settingSwitch)
        var imageViewSettingsIcon : MazImageView = itemView.findViewById(R.id.imageViewSettingsIcon)
        var separatorInfo : View = itemView.findViewById(R.id.separatorInfo)
        var mainConstraintLayout : ConstraintLayout = itemView.findViewById(R.id.mainConstraintLayout)
    }

}
