package core2.maz.com.core2.features.epg

import android.text.TextUtils
import android.view.ViewTreeObserver
import android.widget.TextView

/**
 * Once the programme description panel is laid out, cuts its text to the lines that fit the
 * panel's height and ends it with an ellipsis; then stops listening.
 */
class HandelDescriptionUiLayoutListener(private val txtDecs: TextView) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        txtDecs.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val lineHeight = txtDecs.lineHeight
        if (lineHeight > 0 && txtDecs.height > 0) {
            val maxLines = txtDecs.height / lineHeight
            if (maxLines > 0) {
                txtDecs.maxLines = maxLines
                txtDecs.ellipsize = TextUtils.TruncateAt.END
            }
        }
    }
}
