/*
 * Handles the result of posting a TVOD download for one menu item. The downloaded file is deleted
 * when the post fails or when the item's cid is in the returned error list. Otherwise the
 * downloads list is fetched again, using the locale and language from the stored signature info.
 */
package core2.maz.com.core2.utills

import androidx.fragment.app.FragmentActivity

import core2.maz.com.core2.data.api.responsemodel.GetDownloadsModel
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.features.offline.DownloadVideo
import core2.maz.com.core2.features.tvod.TvodApiManager
import core2.maz.com.core2.managers.PersistentManager
import core2.maz.com.core2.ui.themes.downloads.PostDownloadCallback

class TvodPostDownloadCallback(private val menu: Menu, private val fragmentActivity: FragmentActivity): PostDownloadCallback{
    override fun onPostDownloadSuccess(success_list: List<String>?, error_list: List<String>?) {
        // A null or empty error list counts as success and triggers the refresh.
        if(!error_list.isNullOrEmpty() && error_list.contains(menu.cid)){
            DownloadVideo(fragmentActivity, menu.identifier, menu.contentUrl).deleteFile()
        } else {
            TvodApiManager.getDownloadsList(GetDownloadsModel(PersistentManager.getSignatureInfo().locale_id, PersistentManager.getSignatureInfo().getAppLanguage(), 1))
        }
    }

    override fun onPostDownloadFailed(error: String) {
        DownloadVideo(fragmentActivity, menu.identifier, menu.contentUrl).deleteFile()
    }

}
