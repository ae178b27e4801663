/*
 * A dialog dismiss listener that forwards the held activity and the dismissed dialog to
 * ValsaFenActivity.onDialogDismiss.
 */
package core2.maz.com.core2.ui.activities

import android.content.DialogInterface

class ValsaFenActivityStreamLimitDialogDismissListener(val activity: ValsaFenActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface?) {
        ValsaFenActivity.onDialogDismiss(
            activity,
            dialogInterface
        )
    }
}
