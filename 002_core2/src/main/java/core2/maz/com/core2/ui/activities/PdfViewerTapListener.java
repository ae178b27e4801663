/*
 * Adapts the PDF viewer library's tap callback to PdfViewerActivity: toggleToolbarOnTap receives
 * the raw MotionEvent, and its boolean result goes back to the library unchanged.
 */
package core2.maz.com.core2.ui.activities;

import android.view.MotionEvent;

import com.github.barteksc.pdfviewer.listener.OnTapListener;

/**
 * Forwards taps on the PDF view to PdfViewerActivity.
 */
public final class PdfViewerTapListener implements OnTapListener {
    private final PdfViewerActivity activity;

    public PdfViewerTapListener(PdfViewerActivity pdfViewerActivity) {
        this.activity = pdfViewerActivity;
    }

    public final boolean onTap(MotionEvent motionEvent) {
        return this.activity.toggleToolbarOnTap(motionEvent);
    }
}
