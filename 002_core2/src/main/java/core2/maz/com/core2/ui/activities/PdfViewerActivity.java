/*
 * Resolves the item and the PDF url from the intent, then either opens the stored file at once or
 * starts DownloadTask with this activity as its Coroutine callback. preExecute, progressUpdate,
 * postExecute and cancleExecute drive the progress bar, and postExecute opens the file once it
 * exists. The viewer's tap and page listeners call back into toggleToolbarOnTap and
 * showPageNumber, a load error deletes the file, and onDestroy cancels a download that is still
 * running.
 */
package core2.maz.com.core2.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.github.barteksc.pdfviewer.PDFView;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.Coroutine;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.utills.asynctasks.DownloadTask;

import java.io.File;

/**
 * Reads a PDF item (click code 20): the file is kept as Pdfs/<identifier>.pdf; when it is not there
 * yet, DownloadTask fetches extra "pdf_url" through TempPdfs first. A tap shows or hides the
 * toolbar; the page number follows the page shown.
 */
public class PdfViewerActivity extends BaseActivity implements Coroutine {

    private PDFView pdfView;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private TextView textViewPageNumber;
    /**
     * Set only when a download was started; onDestroy cancels it.
     */
    private DownloadTask downloadTask;
    /**
     * The file that is both the download's target and what the viewer reads; it is set in onCreate
     * before either starts.
     */
    private File pdfFile;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_pdf_viewer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pdfView = findViewById(R.id.pdfView);
        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progressBar);
        textViewPageNumber = findViewById(R.id.textViewPageNumber);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        String identifier = getIntent().getStringExtra("identifier");
        String pdfUrl = getIntent().getStringExtra("pdf_url");
        Menu menu = AppFeedManager.getItem(identifier);
        // Both are required even when the file is already stored, because they are checked before
        // the file is looked for.
        if (menu == null || TextUtils.isEmpty(pdfUrl)) {
            finish();
            return;
        }
        setTitle(menu.getTitle());
        // The file name comes from the identifier, so each item has one stored copy; for example
        // item "mag-12" is kept as Pdfs/mag-12.pdf.
        pdfFile = new File(FileManager.getFolderOnExternalDirectory("Pdfs"), menu.getIdentifier() + ".pdf");
        if (pdfFile.exists()) {
            setPDFView();
        } else {
            // This activity is passed as the callback that receives preExecute, progressUpdate and
            // postExecute.
            downloadTask = new DownloadTask(null, menu, this, true);
            downloadTask.execute(pdfUrl);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        if (downloadTask != null) {
            // Stops a download that is still running when the screen closes.
            downloadTask.cancel(true);
        }
        super.onDestroy();
    }

    private void setPDFView() {
        pdfView.fromFile(pdfFile)
                .onTap(new PdfViewerTapListener(this))
                .onPageChange(new PdfViewerPageChangeListener(this))
                .onError(t -> onLoadError())
                .load();
    }

    /**
     * A file that can't be read as a PDF: says so and drops it, so that the next opening downloads it again.
     */
    private void onLoadError() {
        Toast.makeText(this, R.string.error_message, Toast.LENGTH_LONG).show();
        pdfFile.delete();
    }

    public boolean toggleToolbarOnTap(MotionEvent motionEvent) {
        // Returning true marks the tap as handled.
        toolbar.setVisibility(toolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        return true;
    }

    public void showPageNumber(int page, int pageCount) {
        // The viewer counts pages from 0, so page 0 of 12 is shown as 1 of 12.
        textViewPageNumber.setText(getString(R.string.page_number, page + 1, pageCount));
    }

    @Override
    public void preExecute() {
        // Reset first, so a bar left from an earlier download starts again at 0.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void progressUpdate(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void postExecute(String result) {
        progressBar.setVisibility(View.GONE);
        // Only a null result with the file present counts as success; any other result, or a
        // missing file, shows the failure message and leaves the screen without a document.
        if (result == null && pdfFile.exists()) {
            setPDFView();
        } else {
            Toast.makeText(this, R.string.pdf_download_failed, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void cancleExecute() {
        // A cancelled download only hides the bar and shows no message.
        progressBar.setVisibility(View.GONE);
    }
}
