/*
 * Stand-in for the pdf viewer library's render callback (com.github.barteksc.pdfviewer, not served):
 * called once the document's first page is drawn, with the number of pages.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnRenderListener {
    void onInitiallyRendered(int nbPages);
}
