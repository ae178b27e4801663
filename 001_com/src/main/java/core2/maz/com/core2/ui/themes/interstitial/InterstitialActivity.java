/*
 * Hosts one InterstitialFragment in R.id.f_container. onCreate copies navigation extras from the
 * launching Intent into fields, then init() packs them into the fragment's argument Bundle and
 * swaps the fragment in. Later, the public methods and onActivityResult look the fragment up again
 * by container id and pass save, TVOD and activity-result events on to it. The toolbar holds a
 * back arrow plus search and settings action views, whose icons and colors come from the cached
 * app feed. When opened with the flatten-from-banner flag, pressing back returns RESULT_OK with
 * that flag, unless an activity result has cleared it first.
 */
package core2.maz.com.core2.ui.themes.interstitial;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torritra.customLayouts.image.MazImageView;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Feed;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.ui.activities.BaseActivity;
import core2.maz.com.core2.ui.activities.SearchActivity;
import core2.maz.com.core2.ui.activities.SettingActivity;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.ColorUtils;
import core2.maz.com.core2.utills.GenericUtilsKt;

import java.util.ArrayList;

public class InterstitialActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Toolbar, backArrow and tabBarShadowView are filled by ButterKnife.bind in onCreate, so they
     * are null until that call.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.backArrow)
    ImageButton backArrow;
    @BindView(R.id.tabBarShadowView)
    View tabBarShadowView;
    /**
     * menu's identifier becomes the fragment's "parentId" and is reused when handling request 60.
     * extrasParentMenu is only read and forwarded when isComingFromExtra is true.
     */
    private Menu menu, extrasParentMenu;
    /**
     * Read from the Intent extra "menus" and handed to the fragment under the key "list". It stays
     * null when the extra is absent.
     */
    private ArrayList<Menu> menus = null;
    private String eventType = null;
    private int position, seriesSeasonPosition = 0;
    private boolean isComingFromSearch = false, isComingFromSave = false, isExtrasLocked = false;
    private boolean isComingFromExtra = false, isComingFromDownloads = false;
    private Feed appFeed = null;
    /**
     * isFlattenDeepLinkFromBanner is set from the Intent and cleared by every onActivityResult,
     * which changes what onBackPressed returns.
     */
    private boolean isComingFromDeepLink = false, isFlattenDeepLinkFromBanner = false,
            isComingFromSeries=false;
    private void init() {
        loadInterstitialFragment();
    }

    /**
     * Most argument keys repeat the Intent extra names read in onCreate, including the spelling
     * "is_comimg_from_save_fragment". Two keys differ: "menus" becomes "list", and the menu object
     * is reduced to its identifier under "parentId".
     */
    private void loadInterstitialFragment() {
        InterstitialFragment interstitialFragment = new InterstitialFragment();
        Bundle bundle = new Bundle();
        bundle.putString("event_type", eventType);
        bundle.putInt("season_position", seriesSeasonPosition);
        bundle.putBoolean("is_coming_from_search", isComingFromSearch);
        bundle.putBoolean("is_coming_from_downloads", isComingFromDownloads);
        bundle.putBoolean("is_comimg_from_save_fragment", isComingFromSave);
        // The four extras-related keys are written only when the screen was opened from an extra;
        // otherwise they are absent from the Bundle altogether.
        if (isComingFromExtra) {
            bundle.putBoolean("isExtrasLocked", isExtrasLocked);
            bundle.putBoolean("isComingFromExtra", isComingFromExtra);
            bundle.putSerializable("keyExtrasParent", extrasParentMenu);
            bundle.putSerializable("is_coming_from_series",isComingFromSeries);
        }
        bundle.putBoolean("isComingFromDeepLink", isComingFromDeepLink);
        bundle.putBoolean("isFlattenLayoutFromDeepLink", isFlattenDeepLinkFromBanner);
        bundle.putSerializable("list", menus);
        // parentId is added only when AppUtils.isEmpty reports the menu as non-empty, so the
        // fragment may receive no parent id.
        if (!AppUtils.isEmpty(menu)) {
            bundle.putString("parentId", menu.getIdentifier());
        }
        if (!AppUtils.isEmpty(position))
            bundle.putInt("position", position);
        interstitialFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the replace go ahead even after the activity's state has
        // been saved, instead of throwing IllegalStateException.
        getSupportFragmentManager().beginTransaction().replace(R.id.f_container, interstitialFragment).commitAllowingStateLoss();
    }

    /**
     * Looks up the hosted fragment by container id and calls setTvodData(false) on it; nothing
     * happens when the container is empty.
     */
    public void callSetTvod() {
        InterstitialFragment f = (InterstitialFragment)getSupportFragmentManager().findFragmentById(R.id.f_container);
        if (f != null && f instanceof InterstitialFragment) {
            ((InterstitialFragment)f).setTvodData(false);
        }
    }

    /**
     * Ignores a null item and forwards the rest to the hosted fragment's handleSaveStatus, if a
     * fragment is present.
     */
    public void handleSaveAction(core2.maz.com.core2.data.model.Menu menuItem) {
        if (menuItem != null) {
            InterstitialFragment filmographyFragment = (InterstitialFragment) getSupportFragmentManager().findFragmentById(R.id.f_container);
            if (filmographyFragment != null) {
                filmographyFragment.handleSaveStatus(menuItem);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared before the result is handled, so a later back press no longer reports the
        // flatten flag to the caller.
        isFlattenDeepLinkFromBanner = false;
        InterstitialFragment filmographyFragment = (InterstitialFragment) getSupportFragmentManager().findFragmentById(R.id.f_container);
        // Only RESULT_OK results are handled; any other result code is dropped after super.
        // Request 9869 is the one onOptionsItemSelected uses for SettingActivity.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                // Cases 9869, 907, 924 and 10003 are passed unchanged to the fragment's
                // onActivityResult.
                case 9869:
                    if (filmographyFragment != null)
                        filmographyFragment.onActivityResult(9869, RESULT_OK, data);
                    break;
                case 907:
                    if (filmographyFragment != null)
                        filmographyFragment.onActivityResult(907, RESULT_OK, data);
                    break;
                case 924:
                    if (filmographyFragment != null)
                        filmographyFragment.onActivityResult(924, RESULT_OK, data);
                    break;
                case 10003:
                    if (filmographyFragment != null)
                        filmographyFragment.onActivityResult(10003, RESULT_OK, data);
                    break;
                // Request 60 becomes a save click at the stored position and menu id, using the
                // "is_skipped_pressed" extra (false if missing). It needs data with extras and a
                // non-null menu, else nothing happens.
                case 60:
                    if (data != null && data.getExtras() != null && filmographyFragment != null && menu != null)
                        filmographyFragment.onSaveMenuItemClick(position, menu.getIdentifier(), data.getBooleanExtra("is_skipped_pressed", false));
                    break;
            }
    }
    @Override
    public void onBackPressed() {
        // With the flag set, the result is stored before super.onBackPressed finishes the
        // activity, so the caller receives RESULT_OK with the flag.
        if (isFlattenDeepLinkFromBanner) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFlattenLayoutFromDeepLink", isFlattenDeepLinkFromBanner);
            intent.putExtras(bundle);
            setResult(RESULT_OK,intent);
        }
        super.onBackPressed();
    }

    @OnClick(R.id.backArrow)
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.backArrow){
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, and bind before the toolbar and back
        // arrow are used. setSupportActionBar must precede getSupportActionBar.
        setContentView(R.layout.layout_interstitial_activity);
        ButterKnife.bind(this);
        appFeed = CachingManager.getAppFeed();
        AppUtils.setStatusBarColor(InterstitialActivity.this);
        ColorUtils.setLightThemeColors(null, backArrow, null, null);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar takes the feed's primary color only when a cached feed exists; otherwise it
        // keeps its layout color.
        if (!AppUtils.isEmpty(appFeed)) {
            toolbar.setBackgroundColor(CachingManager.getColor(appFeed.getPrimaryColor()));
        }
        Intent intent = getIntent();
        Log.e("Interstitial:- ", "Visited");
        // Every field init() needs is filled here, before init() is called below. Missing extras
        // fall back to 0, false or null.
        if (intent != null) {
            menu = (core2.maz.com.core2.data.model.Menu) intent.getSerializableExtra("menu");
            eventType = intent.getStringExtra("event_type");
            position = intent.getIntExtra("position", 0);
            seriesSeasonPosition = intent.getIntExtra("season_position", 0);
            isComingFromSearch = intent.getBooleanExtra("is_coming_from_search", false);
            isComingFromSave = intent.getBooleanExtra("is_comimg_from_save_fragment", false);
            isComingFromExtra = intent.getBooleanExtra("isComingFromExtra", false);
            isComingFromDownloads = intent.getBooleanExtra("is_coming_from_downloads", false);
            // The extras-only values are read under the same condition that init() uses to write
            // them.
            if (isComingFromExtra) {
                isExtrasLocked = intent.getBooleanExtra("isExtrasLocked", false);
                extrasParentMenu = (core2.maz.com.core2.data.model.Menu) intent.getSerializableExtra("keyExtrasParent");
                isComingFromSeries = intent.getBooleanExtra("is_coming_from_series",false);
            }
            isComingFromDeepLink = intent.getBooleanExtra("isComingFromDeepLink", false);
            isFlattenDeepLinkFromBanner = intent.getBooleanExtra("isFlattenLayoutFromDeepLink", false);
            if (intent.getSerializableExtra("menus") != null)
                menus = (ArrayList<core2.maz.com.core2.data.model.Menu>) intent.getSerializableExtra("menus");
        }
        init();
        GenericUtilsKt.showToolbarShadow(tabBarShadowView);
    }

    @Override
    public boolean onCreateOptionsMenu(final android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem settingItem = menu.findItem(R.id.action_settings);
        final MenuItem itemCast = menu.findItem(R.id.media_route_menu_item);
        itemCast.setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.text).setVisible(false);
        GenericUtilsKt.hideShowSearchMenuIcon(searchItem);
        // The accessibility labels are set inside try/catch, so a failure here does not stop the
        // click wiring and icon loading below.
        try {
            if(settingItem != null) {
                LinearLayout settingsLayout = (LinearLayout) settingItem.getActionView();
                if(settingsLayout != null){
                    View settingsIcon = settingsLayout.findViewById(R.id._inner_setting_icon);
                    settingsIcon.setContentDescription(getString(R.string.accessibility_setting));
                }
            }
            if(searchItem != null){
                LinearLayout searchLayout = (LinearLayout) searchItem.getActionView();
                if(searchLayout != null){
                    View searchIcon = searchLayout.findViewById(R.id._inner_search_icon);
                    searchIcon.setContentDescription(getString(R.string.accessibility_search));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final MenuItem searchIcon = menu.findItem(R.id.action_search);
        final LinearLayout searchIconContainer = (LinearLayout) searchIcon.getActionView();
        MazImageView imageView = searchIconContainer.findViewById(R.id._inner_search_icon);
        imageView.setOnClickListener(v -> onOptionsItemSelected(searchIcon));

        final MenuItem settingsIcon = menu.findItem(R.id.action_settings);
        final LinearLayout settingsIconContainer = (LinearLayout) settingsIcon.getActionView();
        MazImageView settingsImageView = settingsIconContainer.findViewById(R.id._inner_setting_icon);
        settingsImageView.setOnClickListener(v -> onOptionsItemSelected(settingsIcon));
        // Remote icons replace the default images only when the feed supplies a non-empty URL;
        // prepareTabUrl adjusts each URL before loading.
        if (appFeed != null) {
            if (!TextUtils.isEmpty(appFeed.getSearchIconUrl()))
                imageView.loadImage(prepareTabUrl(appFeed.getSearchIconUrl()));
            if (!TextUtils.isEmpty(appFeed.getSettingIconUrl()))
                settingsImageView.loadImage(prepareTabUrl(appFeed.getSettingIconUrl()));
        }
        ColorUtils.setLightThemeColors(null, imageView, null, null);
        ColorUtils.setLightThemeColors(null, settingsImageView, null, null);
        // The theme colors are applied after any remote image load is started. Settings visibility
        // is decided last, after its listener is attached.
        GenericUtilsKt.hideShowSettingsIcon(settingItem);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Settings is opened for a result under 9869, which onActivityResult passes back to
            // the fragment. Search is started with no result expected.
            case R.id.action_settings:
                Intent settingsIntent = new Intent(InterstitialActivity.this, SettingActivity.class);
                startActivityForResult(settingsIntent, 9869);
                break;
            case R.id.action_search:
                Intent searchIntent = new Intent(InterstitialActivity.this, SearchActivity.class);
                startActivity(searchIntent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }
}
