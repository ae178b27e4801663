/*
 * A single shared dialog button listener that forwards the dialog and button index to
 * ValsaFenActivity.onDialogAction.
 */
package core2.maz.com.core2.ui.activities

import android.content.DialogInterface

object ValsaFenActivityErrorDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        ValsaFenActivity.onDialogAction(dialogInterface, i)
    }
}
