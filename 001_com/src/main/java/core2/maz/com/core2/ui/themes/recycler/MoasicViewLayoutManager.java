/*
 * A LinearLayoutManager that reports a bottom padding fixed by the caller in place of the
 * RecyclerView's own, so layout leaves that much space below the last row.
 */
package core2.maz.com.core2.ui.themes.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class MoasicViewLayoutManager extends LinearLayoutManager {
    Context context;
    private int padding;

    public MoasicViewLayoutManager(Context context, int paddingBottom) {
        super(context);
        padding = paddingBottom;
    }

    public MoasicViewLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MoasicViewLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only the (Context, int) constructor sets padding; lists built through the other constructors
     * report a bottom padding of 0, whatever the RecyclerView declares.
     */
    @Override
    public int getPaddingBottom() {
        return padding;
    }
}
