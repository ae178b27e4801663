package core2.maz.com.core2.utills.customviews;

import android.app.Activity;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal layout manager of the "edge" theme: each item takes most of the screen width, so the
 * neighbours show at the edges, and a scroll to an item brings it to the centre. Its item width and
 * 16:9 image height size the adapter's views.
 */
public class EdgeViewCenterLayoutManager extends LinearLayoutManager {

    private static final float ITEM_WIDTH_RATIO = 0.8f;

    private final int widthOfItemView;
    private final int heightOfImageView;

    public EdgeViewCenterLayoutManager(Activity activity) {
        super(activity, HORIZONTAL, false);
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        widthOfItemView = (int) (displayMetrics.widthPixels * ITEM_WIDTH_RATIO);
        heightOfImageView = widthOfItemView * 9 / 16;
    }

    public int getWidthOfItemView() {
        return widthOfItemView;
    }

    public int getHeightOfImageView() {
        return heightOfImageView;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        CardViewCenterLayoutManager.CenterSmoothScroller smoothScroller =
                new CardViewCenterLayoutManager.CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
