/*
 * Dialog click listener that keeps a download, its activity and its menu item, and passes them
 * with the dialog and the button index to handleDownloadClick on each click.
 */
package core2.maz.com.core2.utills

import android.content.DialogInterface

import androidx.fragment.app.FragmentActivity

import core2.maz.com.core2.data.api.responsemodel.Download
import core2.maz.com.core2.data.model.Menu

class DownloadClickListener(
    val download: Download,
    val activity: FragmentActivity,
    val menu: Menu
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        handleDownloadClick(download, activity, menu, di, i)
    }
}
