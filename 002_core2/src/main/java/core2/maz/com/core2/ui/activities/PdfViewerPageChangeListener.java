/*
 * Adapts the PDF viewer library's page-change callback to PdfViewerActivity, passing the page
 * index and total page count unchanged to showPageNumber on every change.
 */
package core2.maz.com.core2.ui.activities;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

/**
 * Forwards PDF page changes to PdfViewerActivity.
 */
public final class PdfViewerPageChangeListener implements OnPageChangeListener {
    private final PdfViewerActivity activity;

    public PdfViewerPageChangeListener(PdfViewerActivity pdfViewerActivity) {
        this.activity = pdfViewerActivity;
    }

    public final void onPageChanged(int page, int pageCount) {
        this.activity.showPageNumber(page, pageCount);
    }
}
