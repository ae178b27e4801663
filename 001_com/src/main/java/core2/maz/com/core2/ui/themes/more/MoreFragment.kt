/*
 * Shows a vertical settings-style list of menu entries passed in through the fragment arguments,
 * and routes parental-lock actions to the right screens. onCreate creates the
 * PLCSettingsController first. onCreateView then inflates the layout and calls parseBundle, which
 * reads the arguments, drops the parental entries when the feed has no parental data, and builds
 * the adapter. The controller reports back through plcSettingsSuccessCall, which starts the
 * matching activity. A login started with request 102 can come back through onActivityResult and
 * restart the set-code flow.
 */
package core2.maz.com.core2.ui.themes.more

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import core2.maz.com.core2.R
import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.data.api.AppFeedManager
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.features.feedrefresh.RefreshFeed
import core2.maz.com.core2.features.parentallock.PLCSettingsController
import core2.maz.com.core2.features.parentallock.ParentalLockActivity
import core2.maz.com.core2.features.purchases.PurchaseHelper
import core2.maz.com.core2.managers.FontManger
import core2.maz.com.core2.ui.fragments.BaseFragment
import core2.maz.com.core2.ui.fragments.ParentBaseFragment
import core2.maz.com.core2.ui.login.LoginActivity

import java.util.ArrayList

class MoreFragment : ParentBaseFragment(), PLCSettingsController.PLCSettingsCallback {
    private var recyclerView: RecyclerView? = null
    private var moreAdapter: MoreAdapter? = null
    private var menus: ArrayList<Menu> = ArrayList()
    private var mazIdIdentifier:String = ""
    private var isComingFromSave: Boolean = false
    private var parent: Menu? = null
    private var refreshFeed: RefreshFeed? = null
    private var mazIdFeedTypeSave = false
    private var sectionIdentifier: Int = 0
    private var plcSettingsController: PLCSettingsController? = null
    private var title: String? = ""
    private var primaryTypeface: Typeface? = null
    private var secondaryTypeface: Typeface? = null

    /**
     * Does nothing when the fragment has no arguments, so the list, adapter and background are
     * then never set up.
     */
    private fun parseBundle(view: View) {
        if (arguments != null) {
            if (requireArguments().getSerializable("list") != null) {

                // Replaces the empty default list only when a "list" entry is present; otherwise
                // the adapter gets an empty list.
                menus = requireArguments().getSerializable("list") as ArrayList<Menu>
            }
            mazIdIdentifier = (requireArguments().getString("parentId") as String?).toString()
            parent = AppFeedManager.getItem(requireArguments().getString("parentId"));
            // Requires the parent fragment to be a BaseFragment, because the cast throws if it is
            // anything else.
            sectionIdentifier = (parentFragment as BaseFragment).sectionIdentifier
            isComingFromSave = requireArguments().getBoolean("isComingFromSave", false)
            title = requireArguments().getString("title")

            // Filtering must happen before setUpViews so that the adapter is built from the
            // already reduced list.
            updateParentalControlOptions()
            setUpViews(view)
        }
    }

    private fun setUpViews(view: View) {
        val purchaseHelper: PurchaseHelper = PurchaseHelper.getInstance()
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerViewSettings)
        primaryTypeface = FontManger.getTypeface(FontManger.getPrimaryFontName(requireContext()))
        secondaryTypeface = FontManger.getTypeface(FontManger.getSecondaryFontName(requireContext()))

        moreAdapter = MoreAdapter(requireContext(), menus, this,
                sectionIdentifier, false, mazIdIdentifier, purchaseHelper, primaryTypeface, secondaryTypeface)

        recyclerView?.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        recyclerView?.adapter = moreAdapter


        // The background is recolored only when the cached feed defines a menu background color;
        // otherwise the layout's own background stays.
        if (CachingManager.getAppFeed()?.standardMenuUI?.backgroundColor != null) {
            val parsedColor: Int = (Color.parseColor(CachingManager.getAppFeed()?.standardMenuUI?.backgroundColor))
            recyclerView?.setBackgroundColor(parsedColor)
        }
    }

    // Without parental control data, the parental code entries are dropped from the menu
    private fun updateParentalControlOptions() {
        if (CachingManager.getAppFeed().parentalControlModel == null) {
            var i = 0
            // The index advances only when nothing is removed, because a removal shifts the next
            // item into slot i. For [a, setParentalCode, resetParentalCode, b], i stops at 1 for
            // both removals and the result is [a, b].
            while (i < menus.size) {
                when (menus[i].action) {
                    "setParentalCode", "resetParentalCode" -> menus.removeAt(i)
                    else -> i++
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only handles the login started with request code 102 in plcSettingsSuccessCall, and only
        // when it finished with RESULT_OK and returned data.
        if (requestCode == 102 &&
            resultCode == Activity.RESULT_OK &&
            data != null) {

            // A missing extra reads as 0, which matches no branch, so nothing happens.
            when (data.getIntExtra("SETTINGS_ACTIVITY_RESULT_ACTION", 0)) {
                AppConstants.SET_NEW_PARENTAL_LOCK_CODE -> {
                    onSetParentalLockClick()
                }
            }

        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here, before onCreateView, so the click handlers and callbacks have a controller
        // once the list is showing.
        plcSettingsController = PLCSettingsController(this, requireContext())
    }
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_more, container, false)
        parseBundle(view)
        return view
    }
    override fun onDestroy() {
        super.onDestroy()
        // After destroy, the click methods reach a null controller through safe calls and do
        // nothing.
        plcSettingsController = null
    }

    fun onResetParentalLockClick() {
        plcSettingsController?.onResetPLCClick()
    }
    override fun onResume() {
        super.onResume()

         // Re-binds every row on each resume, so the rows show current state after returning from
         // the activities started here.
         moreAdapter?.notifyDataSetChanged()
    }
    fun onSetParentalLockClick() {
        plcSettingsController?.onSetPLCClick()
    }
    override fun plcSettingsFailedCall() {
        Toast.makeText(context, getString(R.string.text_no_data_from_server), Toast.LENGTH_SHORT).show()
    }
    /**
     * Picks the screen from the action code the controller reports. Codes with no branch are
     * ignored. Only branch 14 starts its activity for a result, which onActivityResult then
     * receives.
     */
    override fun plcSettingsSuccessCall(action: Int) {
        when (action) {
            17 -> {
                val intent = Intent(context, ParentalLockActivity::class.java)
                intent.putExtra("ACTIVITY_RESULT_ACTION", "ACTION_GO_BACK")
                startActivity(intent)
            }
            18 -> {
                val intent = Intent(context, ParentalLockActivity::class.java)
                intent.putExtra("PARENTAL_LOCK_ACTIVITY_FLOW_KEY",
                        AppConstants.WANT_TO_RESET_PARENTAL_LOCK_CODE_MESSAGE)
                startActivity(intent)
            }
            14 -> {
                val intent = Intent(context, LoginActivity::class.java)
                intent.putExtra("ORIGIN_KEY", 14)
                startActivityForResult(intent, 102)

            }
            11 -> {
                val intent = Intent(context, ParentalLockActivity::class.java)
                intent.putExtra("ACTIVITY_RESULT_ACTION", "ACTION_GO_BACK")
                intent.putExtra("PARENTAL_LOCK_ACTIVITY_FLOW_KEY", 11)
                startActivity(intent)
            }
        }
    }


}
