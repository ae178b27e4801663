/*
 * Stand-in for the pdf viewer library's view (com.github.barteksc.pdfviewer, not served). It shows
 * one page at a time, drawn with the platform's android.graphics.pdf.PdfRenderer: a fling to the
 * left shows the next page, to the right the previous one; a single tap goes to the OnTapListener.
 * Zoom and continuous scrolling are not rebuilt.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;

import java.io.File;
import java.io.IOException;

public class PDFView extends ImageView {

    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private int currentPage;
    private OnTapListener onTapListener;
    private OnPageChangeListener onPageChangeListener;
    private final GestureDetector gestureDetector;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        setBackgroundColor(Color.WHITE);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return onTapListener != null && onTapListener.onTap(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                jumpTo(velocityX < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * Shows the given 0-based page; a page outside the document is ignored.
     */
    public void jumpTo(int page) {
        // An out-of-range page is dropped here, while the library's PDFView clamps it to the first
        // or last page and shows that.
        if (renderer == null || page < 0 || page >= renderer.getPageCount()) {
            return;
        }
        PdfRenderer.Page pdfPage = renderer.openPage(page);
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = Math.max(1, width * pdfPage.getHeight() / Math.max(1, pdfPage.getWidth()));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        pdfPage.close();
        setImageBitmap(bitmap);
        currentPage = page;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(page, renderer.getPageCount());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void recycle() {
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException | IllegalStateException e) {
            Log.w("PDFView", "close: " + e);
        }
        renderer = null;
        descriptor = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    public class Configurator {
        private final File file;
        private OnTapListener tapListener;
        private OnPageChangeListener pageChangeListener;
        private OnErrorListener errorListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator onTap(OnTapListener listener) {
            this.tapListener = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.pageChangeListener = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.errorListener = listener;
            return this;
        }

        /**
         * Opens the file and shows the first page. A file that can't be read as a PDF leaves the
         * view empty and goes to the error listener.
         */
        public void load() {
            // The file is opened and the first page drawn on the calling thread, while the library
            // decodes the document in a background task and reports back later.
            recycle();
            onTapListener = tapListener;
            onPageChangeListener = pageChangeListener;
            try {
                descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(descriptor);
                jumpTo(0);
            } catch (IOException | RuntimeException | Error e) {
                Log.e("PDFView", "load " + file + ": " + e);
                recycle();
                if (errorListener != null) {
                    errorListener.onError(e);
                }
            }
        }
    }
}
