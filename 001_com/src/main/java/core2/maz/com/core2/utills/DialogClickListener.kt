/*
 * Stateless single listener that hands each dialog click, the dialog and the button index, to
 * handleDialogClick.
 */
package core2.maz.com.core2.utills

import android.content.DialogInterface

object DialogClickListener: DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        handleDialogClick(di, i)
    }

}
