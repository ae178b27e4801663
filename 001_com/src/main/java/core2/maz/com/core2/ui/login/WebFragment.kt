/*
 * Top-level shared holders for a content layout and optional shimmer loader.
 */
package core2.maz.com.core2.ui.login

import android.widget.LinearLayout
import com.facebook.shimmer.ShimmerFrameLayout

lateinit var mContentView: LinearLayout
var loadingContainer: ShimmerFrameLayout? = null
