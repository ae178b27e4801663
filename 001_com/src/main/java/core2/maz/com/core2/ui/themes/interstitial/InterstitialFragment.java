/*
 * Builds one item's detail screen from its arguments and the cached feed. On each Watch tap it
 * chooses between playing, saving an entitlement, signing in and buying. onViewCreated looks the
 * item up by "parentId" in AppFeedManager, falls back to the host Intent's "menu", wires the
 * buttons and binds. bindItem runs again on resume, after a feed refresh, after a saved
 * entitlement and after any OK result, so the lock, save and download state follow purchases made
 * elsewhere. Playback goes through PLCInterstitialController, whose answers lead to playVideo, the
 * sign-in screen or ParentalLockActivity, and playVideo may first show the cellular warning. When
 * MainActivity opened the screen for a result with an event type, the play request goes back to it
 * and no player starts.
 */
package core2.maz.com.core2.ui.themes.interstitial;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.torritra.customLayouts.image.ImageOptions;
import com.torritra.customLayouts.image.MazImageView;
import com.torritra.customLayouts.image.TransformImage;

import java.io.Serializable;
import java.util.ArrayList;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.api.responsemodel.SaveEntitlementResponseModel;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.ItemNAd;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.actionitems.save.SaveUtils;
import core2.maz.com.core2.features.feedrefresh.MazSwipeRefreshLayout;
import core2.maz.com.core2.features.feedrefresh.PullToRefreshFeed;
import core2.maz.com.core2.features.parentallock.PLCInterstitialController;
import core2.maz.com.core2.features.parentallock.ParentalLockActivity;
import core2.maz.com.core2.features.purchases.PurchaseHelper;
import core2.maz.com.core2.features.tvod.TvodApiManager;
import core2.maz.com.core2.ui.activities.MainActivity;
import core2.maz.com.core2.ui.activities.ValsaFenActivity;
import core2.maz.com.core2.ui.activities.VideoActivity;
import core2.maz.com.core2.ui.fragments.ParentBaseFragment;
import core2.maz.com.core2.ui.login.LoginActivity;
import core2.maz.com.core2.ui.themes.interstitial.adapter.InterstitialExtrasPagerAdapter;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.CtaUtils;
import core2.maz.com.core2.utills.GenericUtilsKt;
import core2.maz.com.core2.utills.OnApiSuccessListener;
import core2.maz.com.core2.utills.UiUtil;
import kotlin.Pair;

/**
 * The detail page of one item (InterstitialActivity): cover, title, information line and summary,
 * with Watch, Trailer, Save, Download and Buy, and the item's extras as tabs below. Watch plays a
 * free or bought item (after the cellular warning when the feed asks for one); a registration-wall
 * item is first saved as an entitlement of the signed-in user; a locked item opens the ways to buy
 * it (request 907). A mature item asks for the parental code first (PLCInterstitialController).
 * Pulling down refreshes the item from the feed.
 */
public class InterstitialFragment extends ParentBaseFragment implements SaveEntitlementCallback,
        PLCInterstitialController.ParentalLockUtilsCallback {

    /**
     * Whether the screen reloads the signed-in user's TVOD entitlements when it shows, so that a
     * purchase made elsewhere unlocks the item; the host turns it off (InterstitialActivity).
     */
    private static boolean tvodData = true;

    /**
     * The item shown. It is replaced by the feed's copy after a refresh and stays null when
     * neither the feed nor the Intent has it; then every action below returns early.
     */
    private Menu menu;
    /**
     * The list the item was opened from; the player receives it only when the feed has no parent
     * for the item.
     */
    private ArrayList<Menu> menus;
    private int position;
    /**
     * The season index from the arguments. The player always receives it; the result for
     * MainActivity recomputes the index from the feed and falls back to this value only when the
     * item's season or series is not found.
     */
    private int seasonPosition;
    /**
     * Set only when the opener wants the tapped row's event back; a non-empty value with
     * MainActivity as the caller turns Watch into a result instead of playback.
     */
    private String eventType;
    /**
     * isComingFromDownloads lets playVideo go on without a network; the save flag is read from the
     * "is_comimg_from_save_fragment" key and passed to the extras adapter.
     */
    private boolean isComingFromSearch, isComingFromSave, isComingFromDownloads;
    /**
     * isComingFromExtra sends Watch to startExtraPlayerWithParent; the other two are only passed
     * on to the player there.
     */
    private boolean isComingFromExtra, isExtrasLocked, isComingFromSeries;
    private Menu extrasParent;

    private MazSwipeRefreshLayout swipeRefreshLayout;
    private MazImageView ivCover;
    private TextView textViewTitle, textViewSubText, textViewDescription, tvIapAction;
    private View relativeViewWatch, relativeViewTrailer;
    private ImageView imageViewSave, ivDownload;
    private TabLayout tabs;
    private ViewPager2 viewPager;
    /**
     * Built with this fragment as its callback, so its answers arrive in parentalLockSuccessCall
     * and parentalLockFailedCall.
     */
    private final PLCInterstitialController plcInterstitialController = new PLCInterstitialController(this);

    /**
     * Redraws only the download icon on each progress broadcast, not the whole item.
     */
    private final BroadcastReceiver downloadProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            bindDownload();
        }
    };

    /**
     * The field is static, so the value applies to every instance in the process until it is set
     * again.
     */
    public static void setTvodData(boolean value) {
        tvodData = value;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.interstitial_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments every flag is false, both positions are 0 and the item comes from the
        // Intent alone.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        eventType = arguments.getString("event_type");
        seasonPosition = arguments.getInt("season_position", 0);
        position = arguments.getInt("position", 0);
        isComingFromSearch = arguments.getBoolean("is_coming_from_search", false);
        isComingFromDownloads = arguments.getBoolean("is_coming_from_downloads", false);
        isComingFromSave = arguments.getBoolean("is_comimg_from_save_fragment", false);
        isComingFromExtra = arguments.getBoolean("isComingFromExtra", false);
        isExtrasLocked = arguments.getBoolean("isExtrasLocked", false);
        isComingFromSeries = arguments.getBoolean("is_coming_from_series", false);
        extrasParent = (Menu) arguments.getSerializable("keyExtrasParent");
        menus = (ArrayList<Menu>) arguments.getSerializable("list");
        // Here "parentId" names the item itself, which is looked up in the cached feed.
        menu = AppFeedManager.getItem(arguments.getString("parentId"));
        if (menu == null && getActivity() != null && getActivity().getIntent() != null) {
            // An item that is not in the feed (downloads, saved items) comes only with the Intent.
            menu = (Menu) getActivity().getIntent().getSerializableExtra("menu");
        }

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        ivCover = view.findViewById(R.id.ivCover);
        textViewTitle = view.findViewById(R.id.textViewTitle);
        textViewSubText = view.findViewById(R.id.textViewSubText);
        textViewDescription = view.findViewById(R.id.textViewDescription);
        tvIapAction = view.findViewById(R.id.tvIapAction);
        relativeViewWatch = view.findViewById(R.id.relativeViewWatch);
        relativeViewTrailer = view.findViewById(R.id.relativeViewTrailer);
        imageViewSave = view.findViewById(R.id.imageViewSave);
        ivDownload = view.findViewById(R.id.ivDownload);
        tabs = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewPager);

        relativeViewWatch.setOnClickListener(v -> onWatchClicked());
        relativeViewTrailer.setOnClickListener(v -> playTrailerOrExtrasVideo(true));
        imageViewSave.setOnClickListener(v -> {
            // Passes this item's own identifier with isCta false.
            if (menu != null) onSaveMenuItemClick(position, menu.getIdentifier(), false);
        });
        ivDownload.setOnClickListener(v -> {
            if (getActivity() != null) GenericUtilsKt.handleDownloadClickEventTVOD(getActivity(), menu);
        });
        // The buy label goes straight to the purchase options, without the checks Watch makes
        // first.
        tvIapAction.setOnClickListener(v -> openPurchaseOptions());

        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Only the feed of the item's parent is refreshed; when the feed has no parent for the
            // item, the spinner just stops.
            Menu parent = menu != null ? AppFeedManager.getParent(menu.getIdentifier()) : null;
            if (parent != null) {
                new PullToRefreshFeed(new InterstitialFragmentRefreshFeedCallback(this)).startPullToRefresh(parent);
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        bindItem();
        setExtrasViewPagerAdapter();
    }

    /** After a feed refresh: the item as the new feed has it. */
    public void onFeedRefreshed(Menu parent) {
        // The spinner stops whatever the outcome; if the new feed no longer has the item, the old
        // copy stays on screen.
        swipeRefreshLayout.setRefreshing(false);
        if (menu != null && AppFeedManager.getItem(menu.getIdentifier()) != null) {
            menu = AppFeedManager.getItem(menu.getIdentifier());
        }
        // The refresh can finish after the fragment is gone, and binding at that point would touch
        // a detached screen.
        if (isAdded()) {
            bindItem();
            setExtrasViewPagerAdapter();
        }
    }

    private void bindItem() {
        if (menu == null) return;
        textViewTitle.setText(menu.getTitle());
        textViewDescription.setText(menu.getSummary());
        textViewSubText.setText(getInfoLine());
        // The preview image is used instead of the cover image whenever it is set.
        ivCover.loadImage(!TextUtils.isEmpty(menu.getPreviewImage()) ? menu.getPreviewImage() : menu.getImage(),
                new ImageOptions(R.drawable.img_placeholder, TransformImage.CENTER_CROP, R.drawable.img_placeholder));
        ivCover.setContentDescription(menu.getImageAltTag());
        relativeViewTrailer.setVisibility(menu.getTrailer() != null ? View.VISIBLE : View.GONE);
        tvIapAction.setVisibility(isLocked() ? View.VISIBLE : View.GONE);
        bindDownload();
        handleSaveStatus(menu);
    }

    /** Genre, rating and duration of the item, those it has, joined by " | ". */
    private String getInfoLine() {
        // For genre "Drama", no rating and a duration, the line is "Drama | " followed by the
        // formatted duration; an item with none of the three gets an empty line.
        ArrayList<String> parts = new ArrayList<>();
        if (!TextUtils.isEmpty(menu.getGenre())) parts.add(menu.getGenre());
        if (!TextUtils.isEmpty(menu.getRating())) parts.add(menu.getRating());
        if (!TextUtils.isEmpty(menu.getDuration())) parts.add(AppUtils.formatDurationForInterstitial(menu.getDuration()));
        return TextUtils.join(" | ", parts);
    }

    private void bindDownload() {
        // Also reached from the progress receiver; without an item, a view or a context there is
        // nothing to draw.
        if (menu == null || ivDownload == null || getContext() == null) return;
        if (GenericUtilsKt.isDownloadEnabledForTVOD(menu)) {
            ivDownload.setVisibility(View.VISIBLE);
            ivDownload.setImageDrawable(GenericUtilsKt.getDownloadIconTVOD(getContext(), menu));
        } else {
            ivDownload.setVisibility(View.GONE);
        }
    }

    /** A TVOD item is locked unless free or bought; any other by the app's purchases. */
    private boolean isLocked() {
        if (menu == null) return false;
        // In a TVOD app a free item counts as unlocked without its access bundle being read,
        // because && stops at the first false.
        if (AppConstants.isTvodApp()) {
            return !GenericUtilsKt.isItemFreeToWatch(menu)
                    && !GenericUtilsKt.isTvodItemPurchased(menu.getMenuAccess().getMenuAccessBundleModel());
        }
        return PurchaseHelper.getInstance().isLocked(menu);
    }

    /** The item's extras as tabs: the sections the item lists, each a list of extras. */
    private void setExtrasViewPagerAdapter() {
        // The extras are the item's own children in the feed; with none, the tabs and the pager
        // are hidden and no adapter is set.
        ArrayList<Menu> extras = menu == null ? null : AppFeedManager.getMenus(menu.getIdentifier());
        if (extras == null || extras.isEmpty()) {
            tabs.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            return;
        }
        tabs.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        // A new adapter and tab mediator are made on each call, so a refresh shows the new extras.
        viewPager.setAdapter(new InterstitialExtrasPagerAdapter(this, extras, menu, isComingFromSave, menu.getIdentifier()));
        new TabLayoutMediator(tabs, viewPager, new InterstitialFragmentExtrasTabConfigurationStrategy(this, extras)).attach();
    }

    /**
     * Titles the tab at index i with the title of the extra at that index; every element of the
     * list must be a Menu.
     */
    public void configureExtrasTab(ArrayList list, TabLayout.Tab tab, int i) {
        tab.setText(((Menu) list.get(i)).getTitle());
    }

    private void onWatchClicked() {
        if (menu == null) return;
        // An unlocked item still goes through the parental-lock controller, whose answer
        // parentalLockSuccessCall handles.
        if (!isLocked()) {
            plcInterstitialController.onPlayButtonClick(menu);
        } else if (AppConstants.isTvodApp() && menu.isRegisterWall()) {
            if (AppUtils.isTvodUserLoggedIn()) {
                // Free with registration: the signed-in user's entitlement is saved first.
                TvodApiManager.INSTANCE.saveEntitlement(GenericUtilsKt.getRegistrationsEntitlementRequest(menu), this);
            } else {
                // Without a signed-in user the login screen opens instead, and nothing plays from
                // here.
                AppUtils.launchLoginActivity(getActivity(), false, true);
            }
        } else {
            openPurchaseOptions();
        }
    }

    /** The ways to get a locked item: the TVOD purchase options, else the app's locked-item message. */
    private void openPurchaseOptions() {
        if (menu == null || getActivity() == null) return;
        if (AppConstants.isTvodApp()) {
            Intent intent = new Intent(getActivity(), MorePurchaseOptionsActivity.class);
            intent.putExtra("bundle_data_list", (Serializable) menu);
            // Started from the activity rather than the fragment, so the 907 result first reaches
            // the host, which hands it on.
            getActivity().startActivityForResult(intent, 907);
        } else {
            CtaUtils.handleLockedItemClickMessage(getActivity(), menu);
        }
    }

    @Override
    public void onEntitlementSaveSuccess(@NonNull SaveEntitlementResponseModel response) {
        // After a saved entitlement the list is reloaded before playing, so isLocked sees the new
        // entitlement when bindItem runs again.
        TvodApiManager.INSTANCE.getEntitlement(new OnApiSuccessListener() {
            @Override
            public void onSuccess() {
                if (isAdded()) {
                    bindItem();
                    // Playback still goes through the controller, so a mature item asks for the
                    // code even right after registering.
                    plcInterstitialController.onPlayButtonClick(menu);
                }
            }

            @Override
            public void onError() {
                // A failed reload shows the generic message although the entitlement itself was
                // saved.
                showEntitlementError();
            }
        });
    }

    private void showEntitlementError() {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.text_no_data_from_server, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void parentalLockFailedCall() {
        // A failed parental-lock check shows the same message as a failed entitlement.
        showEntitlementError();
    }

    /** 1 plays; 13 signs in first (request 101); 15 and 16 ask for the parental code (request 100). */
    @Override
    public void parentalLockSuccessCall(int action) {
        if (action == 1) {
            playVideo();
        } else if (action == 13) {
            // The result of request 101 comes back to onActivityResult, which starts the
            // controller again.
            startActivityForResult(new Intent(getActivity(), LoginActivity.class).putExtra("ORIGIN_KEY", 13), 101);
        } else if (action == 15 || action == 16) {
            Intent intent = new Intent(getActivity(), ParentalLockActivity.class);
            intent.putExtra("PARENTAL_LOCK_ACTIVITY_FLOW_KEY", action);
            if (action == 15) intent.putExtra("ACTIVITY_RESULT_ACTION", "PLAY_VIDEO_STRING");
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onEntitlementSaveFailed(@NonNull String error) {
        if (getActivity() != null) {
            // The error text handed to the callback is shown in an alert.
            UiUtil.showAlertDialog(getActivity(), error, false, "");
        }
    }

    /** On cellular networks the feed may ask to confirm before streaming. */
    private boolean needsCellularWarning() {
        // Each link of the chain is checked, so a missing feed, extras block or warning means no
        // dialog. requireActivity is reached only after those checks, and both callers have
        // already returned when there is no activity.
        return CachingManager.getAppFeed() != null && CachingManager.getAppFeed().getExtras() != null
                && CachingManager.getAppFeed().getExtras().getCellularPlaybackWarning() != null
                && GenericUtilsKt.isConnectedToCellular(requireActivity());
    }

    private void showCellularWarning(core2.maz.com.core2.utills.DialogClickInterface onConfirmed) {
        Pair<String, String> warning = GenericUtilsKt.getCellularPlaybackWarningTitleAndMessage();
        // The dialog also gets the item and its position; its positive click runs onConfirmed,
        // which starts the chosen player.
        UiUtil.showPreCellularAlertActivity(getActivity(), warning.getFirst(), warning.getSecond(), menu, position, new core2.maz.com.core2.utills.DialogClickInterface() {
            @Override
            public void onPositiveClick() {
                onConfirmed.onPositiveClick();
            }

            @Override
            public void onYesClick(Boolean cellularAlertConfirmationEnabled) {
                // "Don't show this again" is saved while the page is added, as the download sheet saves it.
                if (Boolean.TRUE.equals(cellularAlertConfirmationEnabled) && isAdded()) CachingManager.saveCellularAlertConfirmation(true);
            }
        });
    }

    /** Plays the item: an extra with its parent's extras, any other item with its list. */
    private void playVideo() {
        if (menu == null || getActivity() == null) return;
        // When the device is offline, only an item opened from downloads may still play; any other
        // item shows the no-internet alert and stops.
        if (!AppUtils.isInternetAvailableOnDevice() && !isComingFromDownloads) {
            UiUtil.showAlertDialog(getActivity(), getString(R.string.no_internet_msg), false, "");
            return;
        }
        if (isComingFromExtra) {
            // Extras and other items start different players, each either at once or after the
            // cellular warning is confirmed.
            if (needsCellularWarning()) showCellularWarning(new InterstitialFragmentPlayExtraConfirmListener(this));
            else startExtraPlayerWithParent();
        } else {
            if (needsCellularWarning()) showCellularWarning(new InterstitialFragmentPlayVideoConfirmListener(this));
            else startPlayerWithinList();
        }
    }

    private Intent playerIntent() {
        // The player class is chosen on each call from isValsaFenEnabled.
        return new Intent(getActivity(), GenericUtilsKt.isValsaFenEnabled() ? ValsaFenActivity.class : VideoActivity.class);
    }

    /** Plays the item within the list it was opened from. */
    public void startPlayerWithinList() {
        // Opened for a result from the main screen: the tapped row's event goes back there, and
        // its section plays the item within its own list (EventClickUtils).
        Activity host = getActivity();
        // getCallingActivity is non-null only when the screen was started for a result, so this
        // path needs both an event type and MainActivity as that caller.
        if (!TextUtils.isEmpty(eventType) && host.getCallingActivity() != null
                && MainActivity.class.getName().equals(host.getCallingActivity().getClassName())) {
            Intent result = new Intent();
            result.putExtra("event_type", eventType);
            result.putExtra("position", position);
            result.putExtra("identifier", menu.getIdentifier());
            // SeriesDetailFragment looks the season up in the series' full list (with blank seasons).
            Menu season = AppFeedManager.getParent(menu.getIdentifier());
            Menu series = season != null ? AppFeedManager.getParent(season.getIdentifier()) : null;
            // Example: the item's season S sits in series R, whose items are [A, blank, S];
            // season_position is then 2. If the season or the series is missing from the feed, the
            // seasonPosition argument is sent instead.
            result.putExtra("season_position", series != null ? AppUtils.getPositionByIdentifierForMenus(AppFeedManager.getMenus(series.getIdentifier()), season.getIdentifier()) : seasonPosition);
            host.setResult(Activity.RESULT_OK, result);
            // The activity closes right after setting the result, so no player starts on this
            // path.
            host.finish();
            return;
        }
        Intent intent = playerIntent();
        intent.putExtra("menu", (Serializable) menu);
        // The items of the section that holds the item, so the player goes on to the next one.
        Menu parent = AppFeedManager.getParent(menu.getIdentifier());
        // Falls back to the opening list when the feed has no parent for the item, and to an empty
        // list when neither exists, so the "menus" extra is never null.
        ArrayList<Menu> list = parent != null ? AppFeedManager.getMenus(parent.getIdentifier()) : menus;
        intent.putExtra("menus", list != null ? list : new ArrayList<Menu>());
        intent.putExtra("position", position);
        intent.putExtra("season_position", seasonPosition);
        intent.putExtra("identifier", menu.getIdentifier());
        intent.putExtra("event_type", eventType);
        intent.putExtra("is_coming_from_search", isComingFromSearch);
        intent.putExtra("is_coming_from_downloads", isComingFromDownloads);
        startActivity(intent);
    }

    /** Plays an extra with its parent, so the player knows the extras it belongs to. */
    public void startExtraPlayerWithParent() {
        Intent intent = playerIntent();
        intent.putExtra("menu", (Serializable) menu);
        intent.putExtra("identifier", menu.getIdentifier());
        // extrasParent is null when the arguments did not carry it; it goes to the player as it
        // is.
        intent.putExtra("keyExtrasParent", (Serializable) extrasParent);
        intent.putExtra("isExtrasLocked", isExtrasLocked);
        intent.putExtra("is_coming_from_series", isComingFromSeries);
        intent.putExtra("isComingFromExtra", true);
        // An extra always starts at position 0.
        intent.putExtra("position", 0);
        startActivity(intent);
    }

    /** The item's trailer (isTrailer) or the item itself as an extra; trailers are never locked. */
    private void playTrailerOrExtrasVideo(boolean isTrailer) {
        if (menu == null || getActivity() == null) return;
        // Unlike in playVideo, an item from downloads does not get past this check offline; a
        // trailer tap on an item without a trailer also ends at this alert.
        if (!AppUtils.isInternetAvailableOnDevice() || (isTrailer && menu.getTrailer() == null)) {
            UiUtil.showAlertDialog(getActivity(), getString(R.string.no_internet_msg), false, "");
            return;
        }
        if (needsCellularWarning()) {
            showCellularWarning(new InterstitialFragmentPlayTrailerOrExtrasConfirmListener(this, isTrailer));
        } else {
            startTrailerOrExtrasPlayer(isTrailer);
        }
    }

    public void startTrailerOrExtrasPlayer(boolean isTrailer) {
        Intent intent = playerIntent();
        intent.putExtra("menu", (Serializable) menu);
        intent.putExtra("identifier", menu.getIdentifier());
        // The same intent serves both trailers and extras; only is_trailer tells them apart.
        intent.putExtra("is_trailer", isTrailer);
        intent.putExtra("isComingFromExtra", true);
        intent.putExtra("position", 0);
        startActivity(intent);
    }

    /** Shows whether the item is among the saved items. */
    public void handleSaveStatus(Menu item) {
        if (imageViewSave == null || item == null || getContext() == null) return;
        // The saved state is read from SaveUtils on each call, so it follows changes made on other
        // screens.
        boolean saved = SaveUtils.isSaved(item);
        imageViewSave.setSelected(saved);
        imageViewSave.setColorFilter(saved ? ContextCompat.getColor(getContext(), R.color.color_accent) : Color.GRAY);
    }

    @Override
    public void onSaveMenuItemClick(int position, String identifier, boolean isCta) {
        // SaveUtils receives a list holding only this item, or an empty list when there is none.
        ArrayList<ItemNAd> items = new ArrayList<>();
        if (menu != null) items.add(menu);
        SaveUtils.onSaveMenuItemClick(getContext(), this, items, identifier, isCta);
        // The icon is repainted right after the save call returns.
        handleSaveStatus(menu);
    }

    /**
     * Results the host hands on: sign-in or settings (9869, 10003) and a purchase (907, 924) may
     * have unlocked the item.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result rebinds the item first, whatever the request, so a purchase or sign-in
        // shows at once.
        if (resultCode == Activity.RESULT_OK) {
            bindItem();
        }
        // Request 100 whose parental result action is 1 plays; request 101 whose login result
        // action is 1 sends the item through the controller again.
        if (requestCode == 100 && data != null && data.getIntExtra("PARENTAL_LOCK_ACTIVITY_RESULT_ACTION", 0) == 1) {
            playVideo();
        } else if (requestCode == 101 && data != null && data.getIntExtra("LOGIN_ACTIVITY_RESULT_ACTION", 0) == 1) {
            plcInterstitialController.onPlayButtonClick(menu);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // The receiver is registered only between onResume and onPause.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(downloadProgressReceiver,
                    new IntentFilter("com.torritra.progress_update_receiver"));
        }
        // Rebinding on every resume picks up saves and purchases made on screens opened from here.
        bindItem();
        // The entitlement reload runs only while tvodData is on, in a TVOD app, with a signed-in
        // user; on success the item is rebound if the fragment is still added.
        if (tvodData && AppConstants.isTvodApp() && AppUtils.isTvodUserLoggedIn()) {
            TvodApiManager.INSTANCE.getEntitlement(new OnApiSuccessListener() {
                @Override
                public void onSuccess() {
                    if (isAdded()) bindItem();
                }

                @Override
                public void onError() {
                    showEntitlementError();
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadProgressReceiver);
        }
    }
}
