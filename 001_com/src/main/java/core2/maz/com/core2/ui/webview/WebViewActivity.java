/*
 * Shows a list of items as swipeable reader pages and hosts the actions that work on one page.
 * onCreate builds the item list from the intent, and a state pager makes one WebViewFragment per
 * item while resuming only the visible one, which lets getCurrentFragment find it. The options
 * sheet binds its buttons to that page. Clipping runs through cropArticle, then the crop screen,
 * then onActivityResult, which opens CustomDialog; its save calls saveImage behind a storage
 * permission check with request code 411. clippedMenu carries the clipped item across these steps.
 */
package core2.maz.com.core2.ui.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.soundcloud.android.crop.Crop;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.actionitems.share.ShareUtils;
import core2.maz.com.core2.features.analytics.GoogleAnalyaticHandler;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.managers.PermissionManager;
import core2.maz.com.core2.ui.activities.BaseActivity;
import core2.maz.com.core2.utills.customviews.CustomDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * The reader of an article or a magazine issue (click code 10, hpub request 5001): one
 * WebViewFragment page per item of extra "menus", opened at extra "position". The toolbar's
 * options icon opens a bottom sheet: home (back to the app), clip (a square crop of the page to
 * share or save) and share.
 */
public class WebViewActivity extends BaseActivity implements CustomDialog.OnSaveCroppedImage {

    /**
     * The items of the pages. Once onCreate passes its check this list is never empty, because an
     * empty list finishes the activity first.
     */
    private ArrayList<Menu> menus;
    private ViewPager viewPager;
    /**
     * The item of the latest clip. It is set before the crop screen starts and is read when the
     * crop result arrives and when the clip is saved.
     */
    private Menu clippedMenu;

    @Override
    protected int getLayoutResource() {
        return R.layout.web_view_activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menus = (ArrayList<Menu>) getIntent().getSerializableExtra("menus");
        // A caller may pass a single "menu" instead of a "menus" list; that item becomes a
        // one-page list.
        if (menus == null) {
            menus = new ArrayList<>();
            Menu menu = (Menu) getIntent().getSerializableExtra("menu");
            if (menu != null) {
                menus.add(menu);
            }
        }
        // With no item there is no page to show, so the activity closes before any view is bound.
        // The return keeps the rest of onCreate from indexing an empty list.
        if (menus.isEmpty()) {
            finish();
            return;
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        viewPager = findViewById(R.id.viewPager);
        // Under this behaviour only the shown page is resumed, and getCurrentFragment relies on
        // that to tell it apart from the neighbouring pages the pager keeps alive.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return WebViewFragment.newInstance(menus.get(position), position);
            }

            @Override
            public int getCount() {
                return menus.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTitle(menus.get(position).getTitle());
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        // The listener reports only a change of page, so the opening page gets its title here.
        // Math.min keeps an index past the end inside the list: position 7 with 3 items shows the
        // title of item 2.
        setTitle(menus.get(Math.min(position, menus.size() - 1)).getTitle());
        // Passing false jumps to the page without animation, unlike setCurrentPage, which scrolls
        // smoothly when a page asks to move.
        viewPager.setCurrentItem(position, false);
    }

    ArrayList<Menu> getMenus() {
        return menus;
    }

    void setCurrentPage(int position) {
        viewPager.setCurrentItem(position, true);
    }

    /**
     * The page shown now; the pager adapter keeps it in the fragment manager.
     */
    private WebViewFragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The test is being resumed, not being visible, so before any page has resumed this
        // returns null.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof WebViewFragment && fragment.isResumed()) {
                return (WebViewFragment) fragment;
            }
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        ImageView optionsView = new ImageView(this);
        optionsView.setImageResource(R.drawable.ic_web_more);
        optionsView.setContentDescription(getString(R.string.options));
        // 12 dp converted to pixels and applied on every side; at density 3.0 that is 36 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        optionsView.setPadding(padding, padding, padding, padding);
        optionsView.setOnClickListener(new WebViewActivityClickListener(this));
        menu.add(R.string.options).setActionView(optionsView)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public static void onHomeOptionClicked(WebViewFragment fragment, BottomSheetDialog dialog, View view) {
        // The sheet is dismissed first so it is gone before the presenter acts.
        dialog.dismiss();
        fragment.presenter.performClickOnHomeMenuOption();
    }

    public static void onClipOptionClicked(WebViewFragment fragment, BottomSheetDialog dialog, View view) {
        dialog.dismiss();
        fragment.presenter.performClickOnImageCropOption();
    }

    public static void onShareOptionClicked(WebViewFragment fragment, BottomSheetDialog dialog, View view) {
        dialog.dismiss();
        // Shares the item of the page the sheet was opened for, even if another page is shown by
        // then.
        ShareUtils.shareFeature(fragment.getSelectedMenu(), fragment.requireActivity(), true);
    }

    /**
     * Opens the sheet at its full height.
     */
    public static void expandOptionsSheetOnShow(BottomSheetBehavior behavior, View view, DialogInterface dialog) {
        // Runs once the sheet is shown and measured. Setting the peek height to the content height
        // means even the collapsed state shows every option; a 480 px sheet peeks at 480 px.
        behavior.setPeekHeight(view.getHeight());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * The options icon: the sheet acts on the page shown now.
     */
    public void onOptionsIconClicked(View view) {
        // If no page is resumed yet, for example while the pager is still attaching fragments, the
        // tap is ignored.
        WebViewFragment fragment = getCurrentFragment();
        if (fragment == null) {
            return;
        }
        // Each tap builds a new sheet bound to this fragment and dialog, so its buttons act on the
        // page that was shown when the sheet opened.
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.web_view_options, null);
        dialog.setContentView(sheetView);
        sheetView.findViewById(R.id.textViewHome).setOnClickListener(new BottomSheetFirstOptionClickListener(fragment, dialog));
        sheetView.findViewById(R.id.textViewClip).setOnClickListener(new BottomSheetSecondOptionClickListener(fragment, dialog));
        sheetView.findViewById(R.id.textViewShare).setOnClickListener(new BottomSheetThirdOptionClickListener(fragment, dialog));
        dialog.setOnShowListener(new WebViewActivityShowListener(dialog.getBehavior(), sheetView));
        dialog.show();
    }

    /**
     * Takes a picture of the page and opens the square crop; its result (6709) opens the share
     * dialog.
     */
    void cropArticle(View view, Menu menu) {
        File screenshot = null;
        try {
            // A view that is not yet laid out has zero width or height. createBitmap then throws,
            // and the catch below turns that into the error toast.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            screenshot = FileManager.saveImageInTempFile(bitmap, "screenshot");
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (screenshot == null) {
            Toast.makeText(this, R.string.error_message, Toast.LENGTH_LONG).show();
            return;
        }
        // Set before the crop starts so that onActivityResult and saveImage know which item was
        // clipped.
        clippedMenu = menu;
        try {
            Uri uri = Uri.fromFile(screenshot);
            // Source and destination are the same file, so the crop overwrites the screenshot.
            // asSquare fixes the crop frame at 1:1.
            Crop.of(uri, uri).asSquare().start(this);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.error_message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog is skipped for a cancelled crop, for a result with no clipped item, and when
        // the activity is finishing.
        if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK && clippedMenu != null
                && !isFinishing()) {
            // This activity is passed as the dialog's OnSaveCroppedImage, so the dialog's save
            // action calls saveImage below.
            new CustomDialog(this, clippedMenu.getContentUrl(), clippedMenu, clippedMenu.getTitle(), this).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 411 is the request code saveImage passes to the permission check. On a grant the save
        // runs again; on a denial or an empty result nothing happens.
        if (requestCode == 411 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveImage();
        }
    }

    @Override
    public void saveImage() {
        // If the permission is not granted yet, nothing is saved here; the grant path above calls
        // this method again.
        if (PermissionManager.isStoragePermissionGranted(this, 411)) {
            FileManager.saveCropImageInGallery(this);
            // Logged with the path of the clipped item, not of the page shown now.
            GoogleAnalyaticHandler.logEventToGA("Share", "Clippings Share", GoogleAnalyaticHandler.getItemPath(clippedMenu));
        }
    }
}
