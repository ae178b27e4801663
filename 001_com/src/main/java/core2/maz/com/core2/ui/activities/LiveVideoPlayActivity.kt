/*
 * Hosts one video fragment for live playback. onCreate reads the "live_video_bundle" extra and
 * picks ValsaFenFragment or VideoFragment by isValsaFenEnabled(). inflateFragment then copies
 * chosen extras under new keys into the fragment's arguments and shows it in f_container.
 */
package core2.maz.com.core2.ui.activities

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import core2.maz.com.core2.R
import core2.maz.com.core2.ui.fragments.ValsaFenFragment
import core2.maz.com.core2.ui.fragments.VideoFragment
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.isValsaFenEnabled

class LiveVideoPlayActivity : BaseActivity() {
    private var fragment: Fragment? = null
    private var getExtraBundle: Bundle? = null
    private var sendExtraBundle: Bundle? = null

    private fun inflateFragment(fragment: Fragment?) {
        sendExtraBundle = Bundle()
        // "menus" is passed on as "list", and a value that is not an ArrayList becomes null.
        sendExtraBundle?.putSerializable("list", getExtraBundle?.getSerializable("menus") as? java.util.ArrayList<*>)
        // getInt gives 0 when the key is absent, and null is stored when the bundle is absent.
        sendExtraBundle?.putSerializable("section_identifier", getExtraBundle?.getInt("section_identifier"))
        // Each flag falls back to false when its key or the whole incoming bundle is missing.
        sendExtraBundle?.putBoolean("isSearch", getExtraBundle?.getBoolean("is_coming_from_search",false) ?: false
        )
        sendExtraBundle?.putBoolean("isSave", getExtraBundle?.getBoolean("isSave", false) ?: false
        )
        sendExtraBundle?.putBoolean("isComingFromExtra", getExtraBundle?.getBoolean("isComingFromExtra", false) ?: false
        )
        fragment?.arguments = sendExtraBundle

        fragment?.let {
            // commitAllowingStateLoss lets the replace go through even after the activity state
            // was saved.
            supportFragmentManager.beginTransaction().replace(R.id.f_container, it).commitAllowingStateLoss()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_video_play)
        AppUtils.setStatusBarColor(this)
        getExtraBundle = intent?.getBundleExtra("live_video_bundle")

        Log.d("PlayerEnabled:- ",isValsaFenEnabled().toString())


        if(isValsaFenEnabled())
            fragment = ValsaFenFragment()
        else
            fragment = VideoFragment()

        inflateFragment(fragment)

    }
}
