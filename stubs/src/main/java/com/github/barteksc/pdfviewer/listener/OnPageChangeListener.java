/*
 * Stand-in for the pdf viewer library's page callback (com.github.barteksc.pdfviewer, not served):
 * called when the PDFView shows another page (page is 0-based).
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
