/*
 * Shows one feed article's web page in a WebView under a toolbar of crop, share, save and comment
 * icons. onCreate resolves the article's Menu from the intent's identifier, falling back first to
 * its parent's modular list and then to a stored notification payload. It then tints the icons and
 * loads the URL. Taps route through onClick. Crop screenshots the WebView and hands it to the Crop
 * library, and a successful result in onActivityResult opens a CustomDialog. That dialog's
 * saveImage callback writes the clipping to the gallery after a storage-permission check.
 */
package core2.maz.com.core2.ui.activities;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.soundcloud.android.crop.Crop;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Feed;
import core2.maz.com.core2.data.model.ItemNotification;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.actionitems.save.SaveActionItem;
import core2.maz.com.core2.features.actionitems.save.SaveUtils;
import core2.maz.com.core2.features.actionitems.share.ShareUtils;
import core2.maz.com.core2.features.analytics.AnswersWrapper;
import core2.maz.com.core2.features.analytics.GoogleAnalyaticHandler;
import core2.maz.com.core2.features.purchases.PurchaseHelper;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.managers.PermissionManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.UiUtil;
import core2.maz.com.core2.utills.customviews.CustomDialog;
import core2.maz.com.core2.utills.customviews.ObservableWebView;

import java.io.File;
import java.util.List;

/**
 * Implements CustomDialog.OnSaveCroppedImage so that the clipping dialog can call saveImage back
 * on this activity.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener, CustomDialog.OnSaveCroppedImage {
    /**
     * Assigned in onCreate just before startWebView, which configures it and loads the page; the
     * crop button screenshots this view.
     */
    public ObservableWebView mWebView;
    /**
     * Set in onCreate from PurchaseHelper for the parent menu. Only the crop button reads it, and
     * only when no metering is in force.
     */
    public boolean isLocked;
    private RelativeLayout progressContainer;
    /**
     * The article being shown. It stays null if the feed, the parent's modular list and the
     * notification payload all fail to yield one. Every action button reads it.
     */
    private Menu menu;
    /**
     * Container of the article in the feed. It drives the lock check and whether the comment icon
     * is shown.
     */
    private Menu parent;
    /**
     * Taken from the web_url_key extra; when it is absent, no page is loaded.
     */
    private String fileUrl;
    protected Feed feed;
    /**
     * Starts empty and is replaced by the intent's identifier extra when extras exist.
     */
    private String identifier = "";
    private ImageView mImageViewSaveArticle;
    private ImageView mImageViewShareArticle;
    private ImageView mImageViewCrop;
    private ImageView mImageViewComment;
    private RelativeLayout mRelativeLayoutCommentIconContainer;
    private RelativeLayout mRelativeLayoutShareIconContainer;
    private LinearLayout mLinearInnerTabLayout;
    private Toolbar mToolbar;
    private ImageView mWebViewBack;

    @Override
    protected int getLayoutResource() {
        // The layout must contain every view id that onCreate looks up.
        return R.layout.web_layout;
    }

    /**
     * Passes the save icon along with the menu so that SaveUtils can act on both.
     */
    public void handleSaveAction(Menu menu) {
        SaveUtils.handleSaveAction(menu, mImageViewSaveArticle, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result on this code opens the share dialog for the current article's
        // content URL and title. Any other result code does nothing.
        if (requestCode == 6709) {
            if (resultCode == RESULT_OK) {
                showDialog(menu.getContentUrl(), menu.getTitle());
            }
        } else if (requestCode == 60 && resultCode == RESULT_OK) {
            // Extras with event_type "shave_click" (any case) save the current article exactly as
            // a tap on the save icon would, using the same SaveActionItem flags.
            if (data != null && data.getExtras() != null) {
                if ("shave_click".equalsIgnoreCase(data.getExtras().getString("event_type"))) {
                    if (menu != null) {
                        SaveActionItem saveActionItem = new SaveActionItem(menu, 0, false, false, true, false);
                        SaveUtils.onSavedIconClickEvent(this, null, saveActionItem);
                    }
                }
            }
        }
    }

    /**
     * Dispatches the four toolbar icons by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewCrop:
                GoogleAnalyaticHandler.logEventToGA("Share", "Clippings (Scissors) Button");
                // When metering is active, MeteringManager decides for this identifier, treated as
                // a non-PDF node, and isLocked is ignored. Otherwise only isLocked blocks the
                // crop. Both refusal paths show the same alert.
                if (MeteringManager.isMeteringExist()) {
                    boolean isPDFNode = false;
                    if (MeteringManager.isAllowedSavedAndSharingInCaseOfMetereing(isPDFNode, menu.getIdentifier())) {
                        AnswersWrapper.logClipShareEvent(menu);
                        cropArticle(mWebView);
                    } else {
                        UiUtil.showAlertDialog(this, getString(R.string.msg_for_unable_to_crop), false);
                    }
                } else {
                    if (isLocked) {
                        UiUtil.showAlertDialog(this, getString(R.string.msg_for_unable_to_crop), false);
                    } else {
                        AnswersWrapper.logClipShareEvent(menu);
                        cropArticle(mWebView);
                    }
                }
                break;

            case R.id.imageViewShareArticle:
                ShareUtils.shareFeature(menu, this, true);
                break;

            case R.id.imageViewSaveArticle:
                // Ad and header items are never saved. Other types build the same SaveActionItem
                // used by the shave_click branch of onActivityResult.
                if (!menu.getType().equalsIgnoreCase("ad") && !menu.getType().equalsIgnoreCase("header")) {

                    SaveActionItem saveActionItem = new SaveActionItem(menu, 0, false, false, true, false);
                    SaveUtils.onSavedIconClickEvent(this, null, saveActionItem);
                }
                break;

            case R.id.imageViewComment:
                // The ids come from the source URL's query by position. For
                // ".../a?catId=12&articleId=345", the first pair gives catId "12" and the second
                // gives articleId "345". Pair names are not checked. A URL with no query, or with
                // fewer than two pairs, throws; the catch only logs, so no screen opens.
                try {
                    Intent intent = new Intent(WebActivity.this, GigyaCommentActivity.class);
                    String fileUrl = menu.getSourceUrl();
                    String[] sepFileUrl = fileUrl.split("\\?");
                    String[] arrayGigyaParams = sepFileUrl[1].split("&");
                    String catId = arrayGigyaParams[0].split("=")[1];
                    String articleId = arrayGigyaParams[1].split("=")[1];
                    intent.putExtra("catId", catId);
                    intent.putExtra("articleId", articleId);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "Exception");
                }
                break;
        }
    }


    /**
     * To crop an article
     */
    private void cropArticle(View view) {
        // A null file means the screenshot failed, so the user sees a generic error toast instead
        // of the crop screen.
        File screenshotImageFile = takeScreenshot(view);
        if (screenshotImageFile != null) {
            performCrop(screenshotImageFile);
        } else {
            Toast.makeText(this, getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * To Perform the crop action
     */
    private void performCrop(File screenshotImageFile) {
        try {
            // Source and destination are the same URI, so the square crop writes over the
            // screenshot file.
            Uri originalImageUri = Uri.fromFile(screenshotImageFile);
            Crop.of(originalImageUri, originalImageUri).asSquare().start(this);
        } catch (ActivityNotFoundException anfe) {
            // Thrown when no activity can handle the crop intent. It is reported with a short
            // toast and nothing else.
            Toast.makeText(this, "This device doesn't support the crop action!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * To show the Dailog
     */
    private void showDialog(String articleUrl, String articleTitle) {
        CustomDialog dialog;
        dialog = new CustomDialog(this, articleUrl, menu, articleTitle, this);
        // The dialog is shown only while the activity is not finishing, so that it is not attached
        // to a window that is going away.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * To start web view and load data
     */
    private void startWebView(String filePath) {

        // This client keeps every navigation inside this WebView. It ties the progress overlay to
        // loading: shown on page start, hidden on finish or on error.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
            }

            public void onPageFinished(WebView view, String url) {
                progressContainer.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressContainer.setVisibility(View.VISIBLE);
            }

            // Older error callback: any reported error hides the overlay and replaces the page
            // with the bundled error page.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Handle the error
                progressContainer.setVisibility(View.GONE);
                mWebView.loadUrl("file:///android_asset/myerrorpage.html");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Newer error callback: only main-frame failures swap in the error page. A broken
            // image or script inside an otherwise working page leaves that page displayed.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    progressContainer.setVisibility(View.GONE);
                    mWebView.loadUrl("file:///android_asset/myerrorpage.html");
                }
                super.onReceivedError(view, request, error);
            }

            // Loading the URL here and returning true keeps every link inside this activity
            // instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });

        // JavaScript is switched on before loadUrl so that the page's scripts run from the first
        // load.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(filePath);
    }

    /**
     * To take and return screenshot file with uri
     */
    private File takeScreenshot(View view) {
        File file = null;
        try {
            // The drawing cache is enabled only for the capture and turned off again once a bitmap
            // has been made from it.
            view.setDrawingCacheEnabled(true);
            Bitmap cache = view.getDrawingCache();
            Bitmap captureView = Bitmap.createBitmap(cache);
            view.setDrawingCacheEnabled(false);
            file = FileManager.saveImageInTempFile(captureView, "screenshot");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return file;
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        SaveUtils.hideSaveLayout(findViewById(R.id._rootLayout_save));

        //Receive the web url data from intent
        Bundle extra;
        // Without extras, fileUrl stays null, so no page loads, and identifier stays empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            extra = getIntent().getExtras();
            fileUrl = getIntent().getExtras().getString("web_url_key");
            identifier = extra.getString("identifier");
        }
        setTitle("");
        menu = AppFeedManager.getItem(identifier);
        parent = AppFeedManager.getParent(identifier);
        // First fallback: match the identifier, ignoring case, against the parent's modular menu
        // list. The loop does not stop at a match, so the last matching entry wins.
        if (menu == null) {
            if (parent != null) {
                List<Menu> menuList = AppFeedManager.getModularMenuList(parent.getIdentifier());
                for (Menu menu : menuList) {
                    if (identifier.equalsIgnoreCase(menu.getIdentifier())) {
                        this.menu = menu;
                    }
                }
            }
        }
        // Second fallback: build a minimal Menu from the stored notification payload, copying only
        // identifier, title, type and content URL.
        if (menu == null) {
            ItemNotification itemNotification = PersistentManager.getItemNotificationPayLoad(WebActivity.this);
            if (itemNotification != null) {
                menu = new Menu();
                menu.setIdentifier(itemNotification.getIdentifier());
                menu.setTitle(itemNotification.getTitle());
                menu.setType(itemNotification.getType());
                menu.setContentUrl(itemNotification.getContentUrl());
            }
        }
        // The lock state depends on the parent, not on the article itself.
        isLocked = PurchaseHelper.getInstance().isLocked(parent);

        feed = CachingManager.getAppFeed();

        mToolbar = findViewById(R.id.toolbar);
        mWebViewBack = findViewById(R.id.webViewBack);
        progressContainer = findViewById(R.id.progressBarDialog);
        mRelativeLayoutCommentIconContainer = findViewById(R.id.relativeLayoutCommentIconContainer);
        mRelativeLayoutShareIconContainer = findViewById(R.id.relativeLayoutShareIconContainer);
        mLinearInnerTabLayout = findViewById(R.id.linearInnerTabLayout);

        //start code for ActionBar will be shown when news will be open.
        mImageViewShareArticle = (ImageView) findViewById(R.id.imageViewShareArticle);
        mImageViewCrop = (ImageView) findViewById(R.id.imageViewCrop);
        mImageViewSaveArticle = (ImageView) findViewById(R.id.imageViewSaveArticle);
        mImageViewComment = (ImageView) findViewById(R.id.imageViewComment);
        int secondaryColor;
        // The feed's secondary colour string, parsed by Color.parseColor (for example "#FF0000"),
        // tints the icons. A missing feed or an empty string falls back to the theme resource
        // colour.
        if (feed != null && !TextUtils.isEmpty(feed.getSecondaryColor())) {
            secondaryColor = Color.parseColor(feed.getSecondaryColor());
        } else {
            secondaryColor = ContextCompat.getColor(this, R.color.kSecondaryAppThemeColor);
        }

        // Final copy so that the touch listeners below can restore the tint after a press.
        final int secondary = secondaryColor;

        // A build flag in AppConstants forces white icons instead of the feed colour. The touch
        // listeners check the same flag, so a release restores the matching tint.
        if (AppConstants.isBloomberg()) {
            mImageViewShareArticle.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            mImageViewCrop.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            mImageViewSaveArticle.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            mImageViewComment.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        } else {
            mImageViewShareArticle.setColorFilter(secondaryColor, PorterDuff.Mode.MULTIPLY);
            mImageViewCrop.setColorFilter(secondaryColor, PorterDuff.Mode.MULTIPLY);
            mImageViewSaveArticle.setColorFilter(secondaryColor, PorterDuff.Mode.MULTIPLY);
            mImageViewComment.setColorFilter(secondaryColor, PorterDuff.Mode.MULTIPLY);
        }

        // Each of the four icons gets the same press feedback: grey tint on ACTION_DOWN, and the
        // original tint back on ACTION_UP or ACTION_CANCEL. Returning false leaves the event
        // unconsumed, so the view's normal handling still produces the click that reaches onClick.
        mImageViewCrop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        ImageView view = (ImageView) v;
                        //gray overlay while pressed
                        mImageViewCrop.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        ImageView view = (ImageView) v;
                        //clear the overlay
                        if (AppConstants.isBloomberg()) {
                            mImageViewCrop.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        } else
                            mImageViewCrop.setColorFilter(secondary, PorterDuff.Mode.MULTIPLY);
                        view.invalidate();
                        break;
                    }
                }

                return false;
            }
        });

        // Same press feedback as the crop icon, applied to the share icon.
        mImageViewShareArticle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        ImageView view = (ImageView) v;
                        //gray overlay while pressed
                        mImageViewShareArticle.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        ImageView view = (ImageView) v;
                        //clear the overlay
                        if (AppConstants.isBloomberg()) {
                            mImageViewShareArticle.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        } else
                            mImageViewShareArticle.setColorFilter(secondary, PorterDuff.Mode.MULTIPLY);
                        view.invalidate();
                        break;
                    }
                }

                return false;
            }
        });

        // Same press feedback as the crop icon, applied to the comment icon.
        mImageViewComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        ImageView view = (ImageView) v;
                        //gray overlay while pressed
                        mImageViewComment.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        ImageView view = (ImageView) v;
                        //clear the overlay
                        if (AppConstants.isBloomberg()) {
                            mImageViewComment.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        } else
                            mImageViewComment.setColorFilter(secondary, PorterDuff.Mode.MULTIPLY);

                        view.invalidate();
                        break;
                    }
                }

                return false;
            }
        });

        // Same press feedback as the crop icon, applied to the save icon.
        mImageViewSaveArticle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        ImageView view = (ImageView) v;
                        //gray overlay while pressed
                        mImageViewSaveArticle.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        ImageView view = (ImageView) v;
                        //clear the overlay
                        if (AppConstants.isBloomberg()) {
                            mImageViewSaveArticle.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        } else
                            mImageViewSaveArticle.setColorFilter(secondary, PorterDuff.Mode.MULTIPLY);
                        view.invalidate();
                        break;
                    }
                }

                return false;
            }
        });
        //end code for ActionBar will be shown when news will be open.

        mImageViewCrop.setOnClickListener(this);
        // All four icons share this activity's onClick, which switches on the view id.
        mImageViewShareArticle.setOnClickListener(this);
        mImageViewSaveArticle.setOnClickListener(this);
        mImageViewComment.setOnClickListener(this);

        //start section for to show/hide comment icon view when gigyasdk comment is set from cms
        if (getResources().getString(R.string.kGigyaAPIKey) != null && !getResources().getString(R.string.kGigyaAPIKey).equalsIgnoreCase("")) {
            // Reached only when the comment API key resource is non-empty. The icon then shows
            // only if the parent exists and has its comment flag set; in every other case it stays
            // hidden.
            if (parent != null && parent.isShowGigyaAd()) {
                mRelativeLayoutCommentIconContainer.setVisibility(View.VISIBLE);
            } else {
                mRelativeLayoutCommentIconContainer.setVisibility(View.GONE);
            }
        } else {
            mRelativeLayoutCommentIconContainer.setVisibility(View.GONE);
        }
        //end section for to show/hide comment icon view when gigyasdk comment is set from cms

        SaveUtils.handleSaveStatus(menu, mImageViewSaveArticle, this);
        // The toolbar's back icon simply finishes the activity.
        mWebViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        AppUtils.setToolBarAndStatusBarColor(mToolbar, this);
        setSupportActionBar(mToolbar);
        // Cast to ObservableWebView, so the layout's webView element must be of that type or the
        // cast throws.
        mWebView = (ObservableWebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // set the tab bar background color from the feed
        if (feed != null) {
            // The tab bar background comes from the feed's tab bar colour through CachingManager.
            // Without a feed, the layout's own background stays.
            mLinearInnerTabLayout.setBackgroundColor(CachingManager.getColor(feed.getTabBarColor()));

        }

        //Start Web view
        if (fileUrl != null) {
            // A null fileUrl leaves the WebView blank while the toolbar stays active.
            startWebView(fileUrl);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant of the first permission, under code 411 (the same code saveImage passes to
        // PermissionManager), retries the save.
        if (requestCode == 411 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveImage();
        }
    }

    @Override
    public void saveImage() {
        // When storage permission is not yet granted, nothing is saved here. The save happens
        // later through onRequestPermissionsResult if a grant arrives under code 411.
        if (PermissionManager.isStoragePermissionGranted(this, 411)) {
            FileManager.saveCropImageInGallery(this);
            // The analytics event carries the article's path from
            // GoogleAnalyaticHandler.getItemPath.
            GoogleAnalyaticHandler.logEventToGA("Share", "Clippings Share", GoogleAnalyaticHandler.getItemPath(menu));
        }
    }
}
