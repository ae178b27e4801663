/*
 * Stand-in for the pdf viewer library's load-error callback (com.github.barteksc.pdfviewer, not
 * served): called when the file can't be opened as a PDF.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
