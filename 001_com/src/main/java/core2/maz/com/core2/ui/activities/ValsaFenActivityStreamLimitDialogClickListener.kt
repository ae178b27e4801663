/*
 * A dialog button listener that forwards the held activity, the dialog and the clicked button
 * index to ValsaFenActivity.onDialogClick.
 */
package core2.maz.com.core2.ui.activities

import android.content.DialogInterface

class ValsaFenActivityStreamLimitDialogClickListener(val activity: ValsaFenActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        ValsaFenActivity.onDialogClick(
            activity,
            dialogInterface,
            i
        )
    }
}
