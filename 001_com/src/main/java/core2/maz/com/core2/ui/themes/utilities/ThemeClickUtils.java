/*
 * Routes a tap on a feed row to the right screen or in-app navigation. onRowClickedEvent is the
 * entry point: deep-link rows go to MainActivity, rows without a custom URL go to selectItem, and
 * custom-URL rows pass an optional metering check before finalEndCaseHandling. selectItem switches
 * on the item type. Some cases replace the content of the hosting BaseFragment (menus,
 * interstitials, live sections) or start an activity directly; the rest choose a completion code
 * and hand the click to MainActivity.handleClickEvent. The static AppConstants.currDeeplinkMenu is
 * set to the clicked item before each custom or last-viewed URL is replayed as a deep link.
 */
package core2.maz.com.core2.ui.themes.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.api.responsemodel.Book;
import core2.maz.com.core2.data.model.ItemNAd;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.deeplink.DeepLinkUtils;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.ui.activities.CoverActivity;
import core2.maz.com.core2.ui.activities.LiveVideoPlayActivity;
import core2.maz.com.core2.ui.activities.MainActivity;
import core2.maz.com.core2.ui.activities.SearchActivity;
import core2.maz.com.core2.ui.activities.ValsaFenActivity;
import core2.maz.com.core2.ui.activities.VideoActivity;
import core2.maz.com.core2.ui.fragments.BaseFragment;
import core2.maz.com.core2.ui.themes.interstitial.InterstitialActivity;
import core2.maz.com.core2.ui.webview.WebViewActivity;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.CtaUtils;
import core2.maz.com.core2.utills.GenericUtilsKt;
import core2.maz.com.core2.utills.UiUtil;

import java.io.File;
import java.util.ArrayList;

public class ThemeClickUtils {

    /**
     * Handles a click on a row item.
     *
     * @param activity                  :
     * @param currDeeplinkMenu          : this is Clicked Object
     * @param position                  : position of the clicked item
     * @param menus                     :
     * @param isSaveFragment            :
     * @param mazIdFeedIdentifier       :
     * @param sectionIdentifier         :
     * @param isComingFromSearch        :
     */
    public static void onRowClickedEvent(final Activity activity, final Menu currDeeplinkMenu, final int position,
                                         final ArrayList<Menu> menus, ArrayList<ItemNAd> itemNAds,
                                         boolean isSaveFragment, boolean isComingFromId, boolean isComingFromLiveSearch,
                                         final String mazIdFeedIdentifier, int sectionIdentifier, Fragment fragment,
                                         boolean showTrailer, boolean isComingFromInterstitial, boolean isComingFromSearch) {
        // The constant-first equals lets a null type fall through to the other branches. A
        // typeless row without a custom URL then ends at the early return in selectItem.
        if ("deeplink".equals(currDeeplinkMenu.getType())) {
            //  deep link type then deep link handling is in deepLinkHandlingForHPub method
            ((MainActivity) activity).deepLinkHandlingForHPub(currDeeplinkMenu, position, activity);
        } else {

            // Items without a custom URL skip the metering and last-viewed logic entirely and are
            // dispatched by type.
            if (currDeeplinkMenu.getCustomUrl() == null) {
                selectItem(activity, currDeeplinkMenu, position, menus, itemNAds, isSaveFragment, isComingFromId, isComingFromLiveSearch,
                        showTrailer, mazIdFeedIdentifier, sectionIdentifier, fragment, isComingFromInterstitial, isComingFromSearch);
            } else {

                // Metering only gates custom-URL rows that are both metered and locked. If the
                // metering check fails nothing further happens here; every other combination goes
                // straight to finalEndCaseHandling.
                if (MeteringManager.isMeteringExist()) {
                    if (((MainActivity) activity).isLocked(currDeeplinkMenu)) {
                        if (((MainActivity) activity).isMeteringConditionVerify(null, currDeeplinkMenu.getIdentifier(),
                                position, "", "deep_link_other_event_type", "", false)) {
                            finalEndCaseHandling(activity, currDeeplinkMenu, menus, itemNAds,
                                    isSaveFragment, isComingFromId, isComingFromLiveSearch,
                                    showTrailer, mazIdFeedIdentifier, sectionIdentifier, fragment, isComingFromInterstitial);
                        }
                    } else {
                        finalEndCaseHandling(activity, currDeeplinkMenu, menus, itemNAds,
                                isSaveFragment, isComingFromId, isComingFromLiveSearch,
                                showTrailer, mazIdFeedIdentifier, sectionIdentifier, fragment, isComingFromInterstitial);
                    }
                } else {
                    finalEndCaseHandling(activity, currDeeplinkMenu, menus, itemNAds,
                            isSaveFragment, isComingFromId, isComingFromLiveSearch,
                            showTrailer, mazIdFeedIdentifier, sectionIdentifier, fragment, isComingFromInterstitial);
                }
            }
        }

    }

    /**
     * Resolves a custom-URL item in three ways, tried in order: replay a remembered last-viewed
     * URL, handle a register-type URL, or open the custom URL and remember it. The activity must
     * be a MainActivity, because each branch casts it.
     */
    public static void finalEndCaseHandling(Activity activity, Menu currDeeplinkMenu,
                                            ArrayList<Menu> menus, ArrayList<ItemNAd> itemNAds,
                                            boolean isSaveFragment, boolean isComingFromId,
                                            boolean isComingFromLiveSearch, boolean showTrailer,
                                            String mazIdFeedIdentifier, int sectionIdentifier,
                                            Fragment fragment, boolean isComingFromInterstitial) {
        // Both conditions are needed: the item must opt into last-viewed behaviour and AppUtils
        // must report a saved entry for its identifier.
        if (currDeeplinkMenu.isLastViewed() && AppUtils.isLastView((MainActivity) activity, currDeeplinkMenu.getIdentifier())) {
            AppConstants.currDeeplinkMenu = currDeeplinkMenu;
            String url = AppUtils.getLastViewedUrl(activity, currDeeplinkMenu.getIdentifier());
            // Falls back to the item's own custom URL when no saved URL is returned, so the deep
            // link always has a target.
            if (url == null)
                url = currDeeplinkMenu.getCustomUrl();
            DeepLinkUtils.handleDeeplink((MainActivity) activity, url);
        } else if (((MainActivity) activity).isRegisterTypeCustomUrl(currDeeplinkMenu)) {
            // An unauthenticated user with sync on is sent through the custom URL. Otherwise the
            // item is opened in place by type.
            if (!PersistentManager.isUserAuthenticationDone()
                    && AppUtils.isUserSyncOn()) {
                DeepLinkUtils.handleDeeplink((MainActivity) activity, currDeeplinkMenu.getCustomUrl());
            } else {
                // The incoming position may refer to another list, so it is recomputed by
                // identifier. itemNAds takes precedence when it is non-null; otherwise menus is
                // searched.
                int newPosition;
                if (itemNAds != null)
                    newPosition = AppUtils.getPositionByIdentifierForItemNAd(itemNAds, currDeeplinkMenu.getIdentifier());
                else
                    newPosition = AppUtils.getPositionByIdentifierForMenus(menus, currDeeplinkMenu.getIdentifier());

                // Passes isComingFromSearch as false regardless of where the click started.
                selectItem(activity, currDeeplinkMenu, newPosition, menus, itemNAds, isSaveFragment, isComingFromId,
                        isComingFromLiveSearch, showTrailer, mazIdFeedIdentifier, sectionIdentifier,
                        fragment, isComingFromInterstitial, false);
            }
        } else {
            AppConstants.currDeeplinkMenu = currDeeplinkMenu;
            String url = currDeeplinkMenu.getCustomUrl();
            DeepLinkUtils.handleDeeplink((MainActivity) activity, url);
            // Records a true flag under the item identifier in the "LastViewed" preferences after
            // the deep link is dispatched. commit writes synchronously, so the flag is stored
            // before this method returns.
            if (currDeeplinkMenu.isLastViewed()) {
                SharedPreferences lastViwedSP = activity
                        .getSharedPreferences("LastViewed", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = lastViwedSP.edit();
                editor.putBoolean(currDeeplinkMenu.getIdentifier(), true);
                editor.commit();
            }
        }
    }


    /**
     * Dispatches by item type. Cases that navigate themselves leave completionBlockAction at -1.
     * The others set a code that is forwarded to MainActivity.handleClickEvent at the end.
     */
    private static void selectItem(final Activity activity, final Menu cujrrDeeplinkMenu, final int position, final ArrayList<Menu> menus,
                                   final ArrayList<ItemNAd> itemNAds, boolean isSaveFragment, boolean isComingFromId, boolean isComingFromLiveSearch, boolean showTrailer,
                                   String mazIdFeedIdentifier,
                                   int sectionIdentifier, Fragment fragment, boolean isComingFromInterstitial, boolean isComingFromSearch) {

        // A null type cannot match any case, so it returns before any fragment lookup or
        // navigation.
        if (cujrrDeeplinkMenu.getType() == null)
            return;

        BaseFragment baseFragment = null;

        // baseFragment stays null when no fragment is given or neither it nor its direct parent is
        // a BaseFragment. Cases that replace fragments are then skipped or take an activity-based
        // route.
        if (fragment != null){
            baseFragment =  getBaseFragment(fragment);
        }
        int completionBlockAction = -1;
        // Types not listed here leave the code at -1 and do nothing.
        switch (cujrrDeeplinkMenu.getType()) {
            // A menu row is shown inside the current BaseFragment, so nothing happens when none
            // was found.
            case "menu":
                //  replace a baseFragment inside baseFragment for menu type
                if (baseFragment != null) {
                    handleMenuClick(activity, cujrrDeeplinkMenu, position, sectionIdentifier, baseFragment, isSaveFragment);
                }
                break;
            // These five content types share code 10 and are opened by handleClickEvent.
            case "gallery":
            case "article":
            case "video":
            case "hpub":
            case "extra":
                completionBlockAction = 10;
                break;
            // Outside a TVOD app, live and fake rows always open the live section in the current
            // fragment.
            case "live":
            case "fake":
                if (AppConstants.isTvodApp()) {
                    Menu menu = AppFeedManager.getParent(cujrrDeeplinkMenu.getIdentifier());
                    // Inside this TVOD block the interstitial condition reduces to: a fragment and
                    // BaseFragment are present, the item has a parent, and the click did not come
                    // from the interstitial itself.
                    if (fragment != null && baseFragment != null && menu != null
                            && (menu.getShowInterstitial() != null && menu.getShowInterstitial() || AppConstants.isTvodApp())
                            && !isComingFromInterstitial) {
                        handleInterstitial(activity, cujrrDeeplinkMenu, position, sectionIdentifier, baseFragment);
                        break;
                    } else if (fragment != null && baseFragment != null || isComingFromInterstitial) {
                        if (baseFragment == null && AppConstants.isTvodApp()) {
                            navigateToLiveVideoPlayActivity(activity, cujrrDeeplinkMenu, position, sectionIdentifier, isComingFromSearch, isSaveFragment);
                        } else {
                            handleLiveSimLiveVideoItem(activity, cujrrDeeplinkMenu, sectionIdentifier, baseFragment);
                        }
                    } else if (AppConstants.isTvodApp()  && !isComingFromInterstitial) {
                        Intent intent = new Intent(activity, InterstitialActivity.class);
                        // A saved-items screen in TVOD may pass only itemNAds, so that list is
                        // sent under the "menus" key when menus is null.
                        if (isSaveFragment && AppConstants.isTvodApp() && menus == null) {
                            intent.putExtra("menus", itemNAds);
                        } else {
                            intent.putExtra("menus", menus);
                        }
                        intent.putExtra("menu", cujrrDeeplinkMenu);
                        intent.putExtra("position", position);
                        intent.putExtra("is_comimg_from_save_fragment", isSaveFragment);
                        intent.putExtra("is_coming_from_search", isComingFromSearch);
                        activity.startActivityForResult(intent, 95);
                    }
                } else
                    handleLiveSimLiveVideoItem(activity, cujrrDeeplinkMenu, sectionIdentifier, baseFragment);
                break;
            case "audio":
                // An audio item counts as openable when it is free, or when it carries access data
                // whose bundle is reported as purchased.
                boolean shouldOpenSpotlight = GenericUtilsKt.isItemFreeToWatch(cujrrDeeplinkMenu) || ((cujrrDeeplinkMenu.getMenuAccess() != null) && (GenericUtilsKt.isTvodItemPurchased(cujrrDeeplinkMenu.getMenuAccess().getMenuAccessBundleModel())));
                // In a TVOD app an audio item that is not free or purchased, and not already
                // reached from the interstitial, shows the interstitial first. Otherwise code 70
                // plays it through handleClickEvent.
                if (AppConstants.isTvodApp() && !isComingFromInterstitial && !shouldOpenSpotlight) {
                    Intent intent = new Intent(activity, InterstitialActivity.class);
                    intent.putExtra("menus", menus);
                    intent.putExtra("menu", cujrrDeeplinkMenu);
                    intent.putExtra("position", position);
                    intent.putExtra("is_comimg_from_save_fragment", isSaveFragment);
                    intent.putExtra("is_coming_from_search", isComingFromSearch);
                    activity.startActivityForResult(intent, 95);
                } else {
                    completionBlockAction = 70;
                }
                break;
            case "vid":
                //   handle play case of video item
                Menu menu = AppFeedManager.getParent(cujrrDeeplinkMenu.getIdentifier());
                // Playback opens straight away only for a video with no parent, in a TVOD app,
                // that is free or has purchased access. For example, a free orphan video in a TVOD
                // app takes this branch; the same video under a parent does not.
                shouldOpenSpotlight = (menu == null && AppConstants.isTvodApp() && (GenericUtilsKt.isItemFreeToWatch(cujrrDeeplinkMenu) || (!AppUtils.isEmpty(cujrrDeeplinkMenu.getMenuAccess()) && (GenericUtilsKt.isTvodItemPurchased(cujrrDeeplinkMenu.getMenuAccess().getMenuAccessBundleModel())))));

                if (shouldOpenSpotlight) {
                    Intent mVideoPlayer;
                    // The player activity class depends on the feature flag. Both receive the same
                    // extras.
                    if (GenericUtilsKt.isValsaFenEnabled())
                        mVideoPlayer = new Intent(activity, ValsaFenActivity.class);
                    else
                        mVideoPlayer = new Intent(activity, VideoActivity.class);
                    mVideoPlayer.putExtra("menu", cujrrDeeplinkMenu);
                    mVideoPlayer.putExtra("identifier", cujrrDeeplinkMenu.getIdentifier());
                    mVideoPlayer.putExtra("mazIdFeedIdentifier", mazIdFeedIdentifier);
                    mVideoPlayer.putExtra("is_trailer", false);
                    // Playback starts at position 0 as a non-trailer, whatever row position was
                    // tapped.
                    mVideoPlayer.putExtra("position", 0);
                    activity.startActivity(mVideoPlayer);
                } else if (menu != null && AppConstants.IS_AUTO_PLAY_FROM_SECTION && menu.isSectionAutoStream() && GenericUtilsKt.getIfParentIsPlaylist(menu) &&
                        AppConstants.isTvodApp() && !(!(GenericUtilsKt.isItemFreeToWatch(cujrrDeeplinkMenu)) && (AppUtils.isEmpty(cujrrDeeplinkMenu.getMenuAccess()) ||
                                !GenericUtilsKt.isTvodItemPurchased(cujrrDeeplinkMenu.getMenuAccess().getMenuAccessBundleModel())))) {
                    completionBlockAction = 30;
                } else {
                    // Any item with a parent is routed to the in-fragment interstitial when a
                    // BaseFragment is available and the click is not a return from the
                    // interstitial.
                    if (fragment != null && baseFragment != null && menu != null &&
                            (menu.getShowInterstitial() != null &&
                            menu.getShowInterstitial() || AppConstants.isTvodApp()) && !isComingFromInterstitial) {
                        handleInterstitial(activity, cujrrDeeplinkMenu, position, sectionIdentifier, baseFragment);
                    } else if ((fragment == null || baseFragment == null) && !isComingFromInterstitial) {
                        Intent intent = new Intent(activity, InterstitialActivity.class);
                        intent.putExtra("menus", menus);
                        intent.putExtra("menu", cujrrDeeplinkMenu);
                        intent.putExtra("position", position);
                        if (activity instanceof SearchActivity) {
                            intent.putExtra("is_coming_from_search", true);
                        }
                        activity.startActivityForResult(intent, 95);
                    } else {
                        completionBlockAction = 30;
                    }
                }
                break;
            // Both PDF variants share code 20.
            case "pdf":
            case "apdf":
                completionBlockAction = 20;
                break;
            case "image":
                completionBlockAction = 40;
                break;
        }
        // Only reached when a case chose a code. The cast requires a MainActivity, and "isSave" is
        // sent as the source tag only for saved-fragment clicks.
        if(completionBlockAction != -1){
            ((MainActivity) activity).handleClickEvent(cujrrDeeplinkMenu.getIdentifier(), (MainActivity) activity, menus,
                    position, completionBlockAction,
                    isSaveFragment ? "isSave" : "", isSaveFragment, false, isComingFromId, itemNAds, "row_click",
                    isComingFromLiveSearch, mazIdFeedIdentifier, showTrailer, null, null, isComingFromSearch);
        }
    }

    /**
     * Looks at most one level up. It returns the fragment itself if it is a BaseFragment,
     * otherwise its direct parent if that parent is one, otherwise null. A null fragment also
     * yields null.
     */
    private static BaseFragment getBaseFragment(Fragment fragment) {
        BaseFragment baseFragment = null;
        if (fragment instanceof BaseFragment) {
            baseFragment =  (BaseFragment) fragment;
        } else {
            if(fragment != null && fragment.getParentFragment() != null) {
                Fragment parent = (fragment.getParentFragment());
                if (parent instanceof BaseFragment) {
                    baseFragment = (BaseFragment) parent;
                } else {
                    baseFragment = null;
                }
            } else {
                baseFragment = null;
            }
        }
        return baseFragment;
    }

    /**
     * @param activity                  :
     * @param currDeeplinkMenu          :
     * @param position                  : Positon of item in array list
     * @param sectionId                 :
     * @param baseFragment
     * @param isComingFromSavefragment  :
     */

    private static void handleMenuClick(final Activity activity, final Menu currDeeplinkMenu, final int position, int sectionId,
                                        BaseFragment baseFragment, boolean isComingFromSavefragment) {
        // A non-empty hpub URL takes precedence over last-viewed handling and normal menu
        // navigation.
        if (currDeeplinkMenu.getHpubUrl() != null && !currDeeplinkMenu.getHpubUrl().isEmpty()) {
            handleHpubClick(currDeeplinkMenu, sectionId, baseFragment, isComingFromSavefragment);
        } else {
            // if this menu item contain `is_last_viewed`
            if (currDeeplinkMenu.isLastViewed()) {
                AppConstants.currDeeplinkMenu = currDeeplinkMenu;
                String url = AppUtils.getLastViewedUrl(activity, currDeeplinkMenu.getIdentifier());
                if (url != null) {
                    DeepLinkUtils.handleDeeplink((MainActivity) activity, url);
                    return;
                }
            }
            String title = currDeeplinkMenu.getTitle();
            String menuTypeLayout = currDeeplinkMenu.getLayout();
            // The child items are fetched by the menu identifier and shown as the new fragment's
            // content.
            ArrayList<Menu> menus = AppFeedManager.getMenus(currDeeplinkMenu.getIdentifier());
            // Module layouts pass the activity and no identifier, while other layouts pass the
            // identifier and no activity. getLayout must be non-null here because equalsIgnoreCase
            // is called on it.
            if (currDeeplinkMenu.getLayout().equalsIgnoreCase("module")) {
                baseFragment.replaceFragment(title, sectionId, menus, menuTypeLayout,
                        null, position, currDeeplinkMenu, (MainActivity) activity, null, null);
            } else {
                baseFragment.replaceFragment(title, sectionId, menus, menuTypeLayout,
                        currDeeplinkMenu.getIdentifier(), position, currDeeplinkMenu, null, null, null);
            }
        }
    }

    /**
     * Opens an hpub menu either from a locally stored book or through the cover screen. Content
     * access is denied when the device is offline and no usable local book exists.
     */
    private static void handleHpubClick(Menu currDeeplinkMenu, int sectionIdentifier, BaseFragment baseFragment, boolean isSaveFragment) {
        boolean isContainBook = false;
        // The book is looked up under Hpubs/<identifier> in external storage. It counts as present
        // only if book.json exists and parses to a Book with a non-null chapter list.
        String folderPath = FileManager.getFolderOnExternalDirectory("Hpubs/" + currDeeplinkMenu.getIdentifier()).getAbsolutePath();
        File folderFile = new File(folderPath + "/" + "book.json");

        if (folderFile.exists()) {
            Book book = AppUtils.
                    getBookforSingle(FileManager.getFolderOnExternalDirectory("Hpubs/" + currDeeplinkMenu.getIdentifier()).getAbsolutePath());
            isContainBook = book != null && book.getChapters() != null;
        }

        // Being offline is only a problem without a local book. The no-internet alert is shown
        // only when the fragment is still attached to an activity.
        if (!(AppUtils.isInternetAvailableOnDevice())
                && !isContainBook) {
            if (baseFragment != null && baseFragment.getActivity() != null) {
                UiUtil.showAlertDialog((MainActivity) baseFragment.getActivity(), baseFragment.getActivity()
                        .getString(R.string.no_internet_msg), false, "");
            }
            return;
        }

        ArrayList<Menu> menus = AppFeedManager.getMenus(currDeeplinkMenu.getIdentifier());
        String title = currDeeplinkMenu.getTitle();
        String menuTypeLayout = currDeeplinkMenu.getLayout();
        // Nothing happens when the fragment is detached or the menu has no children, because both
        // intents below read the first child.
        if (baseFragment != null &&
                baseFragment.getActivity() != null && null != menus && !menus.isEmpty()) {
            if (!((MainActivity) baseFragment.getActivity()).mPurchaseHelper.isLocked(currDeeplinkMenu)) {
                Fragment selectedFragment;
                // Navigation goes to the parent fragment when there is one. The cast below
                // requires that parent to be a BaseFragment.
                if (baseFragment.getParentFragment() != null) {
                    selectedFragment = baseFragment.getParentFragment();
                } else {
                    selectedFragment = baseFragment;
                }
                if (AppUtils.isEmpty(currDeeplinkMenu.getHpubUrl())) {
                    ((BaseFragment) selectedFragment).replaceFragment(title, sectionIdentifier, menus, menuTypeLayout,
                            currDeeplinkMenu.getIdentifier(), null, null, null, null, null);
                }
                // A local book opens WebViewActivity on the first child with the full child list.
                // Without one, CoverActivity gets both the menu and its first child. Either screen
                // starts with request code 5001 at position 0.
                if (isContainBook) {
                    Intent intent = new Intent(baseFragment.getActivity(), WebViewActivity.class);
                    intent.putExtra("menu", (menus.get(0)));
                    intent.putExtra("position", 0);
                    intent.putExtra("menus", menus);
                    intent.putExtra("isComingFromDeepLink", true);
                    intent.putExtra("isSave", isSaveFragment);
                    intent.setAction(Intent.ACTION_VIEW);
                    baseFragment.getActivity().startActivityForResult(intent, 5001);
                } else {
                    Intent intent = new Intent(baseFragment.getActivity(), CoverActivity.class);
                    intent.putExtra("menu", currDeeplinkMenu);
                    intent.putExtra("menu1", menus.get(0));
                    intent.putExtra("position", 0);
                    intent.putExtra("isComingFromDeepLink", true);
                    intent.putExtra("isSave", isSaveFragment);
                    baseFragment.getActivity().startActivityForResult(intent, 5001);
                }
            } else {
                // Locked items show a call-to-action message instead of navigating.
                CtaUtils.handleLockedItemClickMessage(baseFragment.getActivity(), currDeeplinkMenu);
            }
        }
    }

    /**
     * This is Interstitial Activity handling if we have that inside section we navigate to another fragment
     *
     * @param context
     * @param cujrrDeeplinkMenu :  : Clicked Object
     * @param baseFragment
     */
    public static void handleInterstitial(Context context, Menu cujrrDeeplinkMenu, int position,
                                          int sectionIdentifier, BaseFragment baseFragment) {

        // Shows the clicked item's children in an "interstitial" layout inside the given fragment.
        // baseFragment must be non-null because it is dereferenced directly.
        baseFragment.replaceFragment(cujrrDeeplinkMenu.getTitle(), sectionIdentifier,
                AppFeedManager.getMenus(cujrrDeeplinkMenu.getIdentifier()), "interstitial",
                cujrrDeeplinkMenu.getIdentifier(), position, null, null, null, null);

    }

    /**
     * This is handling live at section if we have that inside section we navigate to another fragment
     *
     * @param context
     * @param currDeeplinkMenu  :  : Clicked Object
     * @param sectionIdentifier :
     * @param baseFragment
     */
    public static void handleLiveSimLiveClick(Context context, Menu currDeeplinkMenu, int sectionIdentifier, BaseFragment baseFragment) {
        String title = currDeeplinkMenu.getTitle();
        ArrayList<Menu> menus = new ArrayList<>();
        // A "live" item is shown on its own as a one-element list. Any other type, such as "fake",
        // shows its child items instead.
        if (!AppUtils.isEmpty(currDeeplinkMenu.getType()) && currDeeplinkMenu.getType().equalsIgnoreCase("live")) {
            menus.add(currDeeplinkMenu);
        } else {
            menus = AppFeedManager.getMenus(currDeeplinkMenu.getIdentifier());
        }

        // Any player fragment in the hosting Main or Search activity is removed before the live
        // section replaces the content. Other activity types skip this step.
        if (context instanceof MainActivity) {
            ((MainActivity) context).removePlayerFragment();
        } else if (context instanceof SearchActivity)
            ((SearchActivity) context).removePlayerFragment();

        // Position -1 is passed because the section is opened as a whole rather than at a tapped
        // row.
        baseFragment.replaceFragment(title, sectionIdentifier,
                menus, "liveSimLiveSubSection",
                currDeeplinkMenu.getIdentifier(), -1, null, null, null, null);
    }

    /**
     * This is handling live at section open live type click event row
     *
     * @param activity
     * @param currDeeplinkMenu  :  : Clicked Object
     * @param sectionIdentifier :
     * @param baseFragment
     */

    public static void handleLiveSimLiveVideoItem(Activity activity, Menu currDeeplinkMenu, int sectionIdentifier, BaseFragment baseFragment) {
        // Null-safe wrapper: when no BaseFragment exists the click is ignored.
        if (baseFragment != null) {
            handleLiveSimLiveClick(activity, currDeeplinkMenu, sectionIdentifier, baseFragment);
        }

    }

    /**
     * Starts LiveVideoPlayActivity, using the same list rule as handleLiveSimLiveClick. getType is
     * non-null here because selectItem has already returned on a null type.
     */
    private static void navigateToLiveVideoPlayActivity(Activity activity, Menu cujrrDeeplinkMenu, int position, int sectionIdentifier, boolean isComingFromSearch, boolean isSaveFragment) {
        Intent intent = new Intent(activity, LiveVideoPlayActivity.class);

        // All values travel in one nested Bundle under "live_video_bundle", not as individual
        // extras. The receiving activity must unpack that bundle.
        Bundle intentBundle = new Bundle();
        ArrayList<Menu> menu = new ArrayList<>();
        if(cujrrDeeplinkMenu.getType().equalsIgnoreCase("live")) {
            menu.add(cujrrDeeplinkMenu);
        } else {
            menu = AppFeedManager.getMenus(cujrrDeeplinkMenu.getIdentifier());
        }
        intentBundle.putSerializable("menus", menu);
        //Sending complete current menu
        intentBundle.putSerializable("menu", cujrrDeeplinkMenu);
        intentBundle.putInt("position", position);
        intentBundle.putInt("section_identifier", sectionIdentifier);
        intentBundle.putBoolean("is_coming_from_search", isComingFromSearch);
        intentBundle.putBoolean("isSave", isSaveFragment);
        intent.putExtra("live_video_bundle", intentBundle);

        activity.startActivity(intent);
    }

}
