/*
 * Stand-in for the pdf viewer library's tap callback (com.github.barteksc.pdfviewer, not served):
 * called with each single tap on the PDFView; true means the tap was handled.
 */
package com.github.barteksc.pdfviewer.listener;

import android.view.MotionEvent;

public interface OnTapListener {
    boolean onTap(MotionEvent e);
}
