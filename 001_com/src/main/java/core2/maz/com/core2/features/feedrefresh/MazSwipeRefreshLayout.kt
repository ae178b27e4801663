package core2.maz.com.core2.features.feedrefresh

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * The pull-to-refresh container of the feed lists (recycler_view_layout); pulling it down calls the
 * fragment's onRefresh, which hands the section to PullToRefreshFeed.
 */
class MazSwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs)
