/*
 * Shows one section's content inside this fragment's child container, picking the child fragment
 * from a layout string. onCreateView reads the section menu, section identifier and layout from
 * the arguments and, on a fresh start, calls the long replaceFragment. That call may first show a
 * cellular playback warning. replaceFragmentInBase then builds the child's argument bundle,
 * creates the child through inflateFragment, pushes it onto the host activity's stack for the
 * section and commits it into R.id.fragment_container. replaceAndFragment only builds and pushes a
 * child, while replaceFragment(Fragment) shows a child that is already built; the remaining
 * methods forward visibility, sync and progress events to the children.
 */
package core2.maz.com.core2.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.epg.EPGVerticalFragment;
import core2.maz.com.core2.features.epg.EpgLayoutFragment;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.ui.activities.MainActivity;
import core2.maz.com.core2.ui.activities.SearchActivity;
import core2.maz.com.core2.ui.themes.carousel.CarouselFragment;
import core2.maz.com.core2.ui.themes.chooser.ImageChooserFragment;
import core2.maz.com.core2.ui.themes.detail.DetailViewFragment;
import core2.maz.com.core2.ui.themes.downloads.DownloadsSectionFragment;
import core2.maz.com.core2.ui.themes.downloads.DownloadsSeriesFragment;
import core2.maz.com.core2.ui.themes.grid.GridFragment;
import core2.maz.com.core2.ui.themes.interstitial.InterstitialFragment;
import core2.maz.com.core2.ui.themes.modular.ModularFragment;
import core2.maz.com.core2.ui.themes.more.MoreFragment;
import core2.maz.com.core2.ui.themes.podcast.PodCastDetailFragment;
import core2.maz.com.core2.ui.themes.podcast.PodCastFragment;
import core2.maz.com.core2.ui.themes.recycler.RecyclerFragment;
import core2.maz.com.core2.ui.themes.search.SearchFragment;
import core2.maz.com.core2.ui.themes.series.SeriesDetailFragment;
import core2.maz.com.core2.ui.themes.utilities.ThemeUtils;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.GenericUtilsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

/**
 * Base fragment which holds fragment container to load fragments into
 */
public class BaseFragment extends ParentBaseFragment {

    /**
     * Stays null until replaceFragmentInBase commits a child; until then setUserVisibleHint skips
     * its loop over the children.
     */
    private FragmentManager fragmentManager;
    /**
     * Replaced with AppFeedManager.getMenus(...) for the section menu in onCreateView and in
     * replaceFragment(Fragment), and passed on as the child's "list" argument.
     */
    private ArrayList<Menu> menus = new ArrayList<>();
    /**
     * Section menu read from the "menu" argument; its layout ("module", "epg", "epglist",
     * "StandardMenu") decides which keys go into every child bundle. It is separate from the menu
     * parameters of the replace methods.
     */
    private Menu menu;
    /**
     * Key into the activity's mStacks map and into the activity's setTitle calls; an entry for it
     * must exist in mStacks before a push.
     */
    public int sectionIdentifier;
    public Activity mActivity;
    /**
     * Last title given to a replacement; onCreateView and setUserVisibleHint send it back to
     * MainActivity when it is non-null.
     */
    public String title;
    /**
     * Set in setUserVisibleHint, and only when the hint is true and menu is non-null.
     */
    public boolean isVisibleToUser = false;

    /**
     * Returns the first menu of the list, or null for a null or empty list; for [A, B] it returns
     * A.
     */
    private Menu getMenu(final ArrayList<Menu> menus) {
        if (menus != null && menus.size() > 0) {
            return menus.get(0);
        }
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity, otherwise ClassCastException is thrown on
        // attach.
        mActivity =(Activity)context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedState) {
        View rootView = inflater.inflate(R.layout.base_fragment, container, false);
        // getArguments() must be non-null here. "fragmentIdentifier" may be absent, giving a null
        // deepLinkLayout.
        menu = (Menu) getArguments().getSerializable("menu");
        sectionIdentifier = getArguments().getInt("section_identifier");
        String deepLinkLayout = getArguments().getString("fragmentIdentifier");
        if (title != null && getActivity() != null) {
            ((MainActivity) getActivity()).setTitle(title, sectionIdentifier);
        }
        // Runs only on first creation; after a restore the child fragment manager restores the
        // previous child, so no new replacement is made.
        if (savedState == null) {
            if (menu != null && menu.getLayout() != null) {
                menus = AppFeedManager.getMenus(menu.getIdentifier());
                // A module section passes itself as menuObj with no parentId, so the child's
                // parentId becomes the menu's identifier. A search-type menu forces the "search"
                // layout. Every other menu uses the deep-link layout with its own identifier as
                // parentId.
                if (menu.getLayout().equalsIgnoreCase("module")) {
                    replaceFragment(menu.getTitle(), sectionIdentifier, menus, deepLinkLayout, null, null, menu, (MainActivity) getActivity(), null, null);
                } else if (menu.getType().equalsIgnoreCase("search")) {
                    replaceFragment(menu.getTitle(), sectionIdentifier, menus, "search", menu.getIdentifier(), null, null, null, null, null);
                } else {
                    replaceFragment(menu.getTitle(), sectionIdentifier, menus, deepLinkLayout, menu.getIdentifier(), null, null, null, null, null);
                }
            }
        }

        return rootView;
    }

    /**
     * Does the actual replacement. It sets the title, builds the bundle, creates the child,
     * records it on the right stack and commits it. Every argument except title, sectionIdentifier
     * and layout may be null.
     */
    private void replaceFragmentInBase(String title, int sectionIdentifier, ArrayList<Menu> menus, String layout, String parentId,
                                       Integer position, Menu menuObj, MainActivity mainActivity, String articleId, String menuId) {
        Bundle bundle = new Bundle();
        this.title = title;
        // A series with no list returns before the title, stack or container are touched.
        if (layout.equals("series") && menus == null) return;
        // Title choice: with an activity passed, the full title. With a position, the title only
        // for -1, so position 2 shows "" and -1 shows the title. Otherwise the full title.
        if (!AppUtils.isEmpty(mainActivity)) {
            mainActivity.setTitle(title, sectionIdentifier);
        } else if (!AppUtils.isEmpty(position)) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setTitle(position == -1 ? title : "", sectionIdentifier);
            }
        } else {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setTitle(title, sectionIdentifier);
            }
        }
        // Module sections hand the child only their identifier; all others hand it the list of
        // menus.
        if (!AppUtils.isEmpty(menu) && !AppUtils.isEmpty(menu.getLayout()) && menu.getLayout().equalsIgnoreCase("module")) {
            bundle.putSerializable("identifier", menu.getIdentifier());
        }else{
            bundle.putSerializable("list", menus);
        }
        if (!AppUtils.isEmpty(menu) && !AppUtils.isEmpty(menu.getLayout()) && (menu.getLayout().equalsIgnoreCase("epg") ||
                menu.getLayout().equalsIgnoreCase("epglist") || menu.getLayout().equalsIgnoreCase("StandardMenu"))) {
            bundle.putSerializable("menu", menu);
            bundle.putInt("section_identifier", sectionIdentifier);
        }
        bundle.putString("title", title);
        // parentId priority is the explicit parentId, then menuObj's identifier (also stored as
        // "menuIdentifier"), then menuId; with all three empty no parentId is set.
        if (!AppUtils.isEmpty(parentId)) {
            bundle.putString("parentId", parentId);
        } else if (!AppUtils.isEmpty(menuObj)) {
            bundle.putString("parentId", menuObj.getIdentifier());
            bundle.putSerializable("menuIdentifier", menuObj.getIdentifier());
        } else if (!AppUtils.isEmpty(menuId)) {
            bundle.putString("parentId", menuId);
        }
        // The live sub-section flag is true only for position -1; position 3 yields false with
        // "position" 3.
        if (!AppUtils.isEmpty(position)) {
            bundle.putInt("position", position);
            bundle.putBoolean("liveSimLiveSubSection", position == -1);
            bundle.putInt("section_identifier", sectionIdentifier);
        }
        if(!AppUtils.isEmpty(articleId)){
            bundle.putString("articleId",articleId);
        }

        // The first menu of the list is given to inflateFragment, where the carousel case uses it
        // to find the parent menu.
        Fragment fragment = inflateFragment(layout, getMenu(menus));
        // Second pass on the menu key, after the child is known. For epg or epglist sections the
        // section menu is used. Otherwise an EpgLayoutFragment child gets the first list menu
        // instead, and MoreFragment and SearchFragment children get the section menu.
        if (!AppUtils.isEmpty(menu) && !AppUtils.isEmpty(menu.getLayout()) && (menu.getLayout().equalsIgnoreCase("epg") ||
                menu.getLayout().equalsIgnoreCase("epglist"))) {
            bundle.putSerializable("menu", menu);
            bundle.putInt("section_identifier", sectionIdentifier);
        } else if (fragment instanceof EpgLayoutFragment) {
            bundle.putSerializable("menu", getMenu(menus));
            bundle.putInt("section_identifier", sectionIdentifier);
        }  else if (fragment instanceof MoreFragment ) {
            bundle.putSerializable("menu", menu);
            bundle.putInt("section_identifier", sectionIdentifier);
        } else if (fragment instanceof SearchFragment) {
            bundle.putSerializable("menu", menu);
            bundle.putInt("section_identifier", sectionIdentifier);
        }

        // Lets the child know it runs inside SearchActivity rather than MainActivity.
        if (getActivity() instanceof SearchActivity) {
            bundle.putBoolean("is_coming_from_search", true);
        }
        if (!AppUtils.isEmpty(fragment)) {
            fragment.setArguments(bundle);
            fragmentManager = getChildFragmentManager();
            // Stack choice in order: the passed activity, then a MainActivity host, then a
            // SearchActivity host. With any other host nothing is pushed, but the child is still
            // committed.
            if (!AppUtils.isEmpty(mainActivity)) {
                mainActivity.mStacks.get(sectionIdentifier).push(fragment);
            } else if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).mStacks.get(sectionIdentifier).push(fragment);
            }else if (getActivity() instanceof SearchActivity) {
                ((SearchActivity) getActivity()).mStacks.push(fragment);
            }
            // commitAllowingStateLoss lets this run after state is saved, for example from the
            // dialog callback, without throwing; the transaction may then be missing after a
            // restore.
            fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Maps a layout string to a new child fragment. Some cases also change stored state: they
     * reset a big-cards count or trim the saved carousel positions.
     */
    private Fragment inflateFragment(String pLayout, Menu menu) {
        // On staging, a stored theme that is non-empty and differs from
        // R.string.default_layout_theme replaces every layout except "module". For example, a
        // stored "grid" turns "list" into "grid".
        if (AppConfig.IS_STAGING) {
            String defaultLayout = PersistentManager.getLayoutThemeOnStaging();
            if (!TextUtils.isEmpty(defaultLayout)) {
                if (!defaultLayout.equalsIgnoreCase(getActivity().getResources().getString(R.string.default_layout_theme)) && !"module".equalsIgnoreCase(pLayout)) {
                    pLayout = defaultLayout;
                }
            }
        }

        // A switch on a String is case-sensitive and throws NullPointerException for a null
        // layout.
        switch (pLayout) {
            case "carousel": {
                if(menu != null && getActivity() != null && !TextUtils.isEmpty(menu.getIdentifier())) {
                    Menu parentMenu = AppFeedManager.getParent(menu.getIdentifier());
                    // When MainActivity reports a non-zero carousel position for the parent menu,
                    // that parent's entry is dropped from the persisted map and the map is saved
                    // back. The cast assumes a MainActivity host.
                    if(parentMenu != null && ((MainActivity) getActivity()).getCarouselFragmentPosition(parentMenu.getIdentifier()) != 0) {
                        HashMap<String,Integer> carouselFragmentPositions = PersistentManager.getCarouselFragmentPosition();
                        // A null map is saved back unchanged as null.
                        if (carouselFragmentPositions != null) {
                            carouselFragmentPositions.remove(parentMenu.getIdentifier());
                        }
                        PersistentManager.setCarouselFragmentPosition(carouselFragmentPositions);
                    }
                }
                return new CarouselFragment();
            }
            case "bigcards":
                // The section's big-cards count is reset to 0 before each new big-cards list.
                ThemeUtils.setBigCardsCount(sectionIdentifier,0);
                return  new RecyclerFragment();
            case "podcast":
                return new PodCastFragment();
            case "podcastdetail":
                return new PodCastDetailFragment();
            case "chooser":
                return new ImageChooserFragment();
            case "epg":
                return new EpgLayoutFragment();
            case "StandardMenu":
                return new MoreFragment();
            case "interstitial":
                return new InterstitialFragment();
            case "epglist":
                return new EPGVerticalFragment();
            case "module":
                return new ModularFragment();
            case "series":
                return new SeriesDetailFragment();
            case "search":
                return new SearchFragment();
            case "download":
                return new DownloadsSectionFragment();
            case "downloadSeries":
                return new DownloadsSeriesFragment();
            case "grid":
                return new GridFragment();
            // These ten layouts share RecyclerFragment with "bigcards", without the count reset.
            case "simpleGrid":
            case "fullTile":
            case "list":
            case "text":
            case "cards":
            case "videoGrid":
            case "edge":
            case "mosaic":
            case "hero":
            case "coverList":
                return new RecyclerFragment();
            case "liveSimLiveSubSection":
                // The flag decides between ValsaFenFragment and VideoFragment for a live
                // sub-section.
                return (Boolean.valueOf(GenericUtilsKt.isValsaFenEnabled()))? new ValsaFenFragment() : new VideoFragment();

            // Any unlisted layout, including a staging theme not named above, falls back to
            // DetailViewFragment.
            default:
                return new DetailViewFragment();
        }
    }


    /**
     * Builds a child and pushes it onto the section stack without committing a transaction, so
     * nothing appears in the container. mainActivity must be non-null.
     */
    public void replaceAndFragment(String title, String parentId, int sectionIdentifier, ArrayList<Menu> menus, String layout, MainActivity mainActivity) {
        Bundle bundle = new Bundle();
        this.title = title;
        bundle.putSerializable("list", menus);
        bundle.putString("title", title);
        bundle.putString("parentId", parentId);
        if (!AppUtils.isEmpty(menu) && !AppUtils.isEmpty(menu.getLayout()) && (menu.getLayout().equalsIgnoreCase("epg") ||
                menu.getLayout().equalsIgnoreCase("epglist"))) {
            bundle.putSerializable("menu", menu);
            bundle.putInt("section_identifier", sectionIdentifier);
        }
        // inflateFragment runs even when the push below is skipped, so its side effects on
        // carousel positions and big-cards counts still happen.
        Fragment fragment = inflateFragment(layout, getMenu(menus));
        fragment.setArguments(bundle);
        // The push is skipped when parentId has a parent menu and isLayoutFlatten(parentId) holds,
        // unless the layout is "series".
        if (!AppUtils.isEmpty(parentId) && AppFeedManager.getParent(parentId) != null && GenericUtilsKt.isLayoutFlatten(parentId) && !"series".equalsIgnoreCase(layout)) {
            return;
        } else
            mainActivity.mStacks.get(sectionIdentifier).push(fragment);
    }

    public void replaceFragment(Fragment fragment) {
        // getChildFragmentManager throws IllegalStateException when the fragment is not attached,
        // so unattached calls return early.
        if (!isAdded()) return;
        FragmentManager childFragmentManager = getChildFragmentManager();
        // The fragment must already carry arguments; title is taken from them so later visibility
        // changes restore it.
        title = fragment.getArguments().getString("title");
        ArrayList<Menu> arrayList = (ArrayList<Menu>) fragment.getArguments().getSerializable("list");
        Menu menu = (Menu) fragment.getArguments().getSerializable("menu");
        // Without a non-empty list plus a menu the fragment is shown as given. Otherwise its
        // arguments are replaced by a new bundle with a fresh menu list and the title only, which
        // drops keys such as "menu", "parentId" and "section_identifier".
        if (arrayList == null || arrayList.isEmpty() || menu == null)
            childFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        else {
            menus = AppFeedManager.getMenus(menu.getIdentifier());
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", menus);
            bundle.putString("title", title);
            fragment.setArguments(bundle);
            childFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        }
    }

    // The shorter forms that the image chooser calls: a module section with its menu, or a section by its identifier.
    public void replaceFragment(String title, int sectionIdentifier, ArrayList<Menu> menus, String layout, Menu menu, MainActivity mainActivity) {
        // With no parentId, replaceFragmentInBase takes the parent from the menu's identifier.
        replaceFragment(title, sectionIdentifier, menus, layout, null, null, menu, mainActivity, null, null);
    }

    public void replaceFragment(String title, int sectionIdentifier, ArrayList<Menu> menus, String layout, String parentId) {
        // The caller's parentId is used directly, with no menu, activity or position.
        replaceFragment(title, sectionIdentifier, menus, layout, parentId, null, null, null, null, null);
    }

    /**
     * Entry point for every replacement. It routes through the cellular warning when that applies,
     * otherwise straight to replaceFragmentInBase.
     */
    public void replaceFragment(String title, int sectionIdentifier, ArrayList<Menu> menus, String layout, String parentId,
                                Integer position, Menu menu, MainActivity mainActivity, String articleId, String menuId) {

        // On cellular networks a live sub-section asks for confirmation before playback
        if (CachingManager.getAppFeed().getExtras() != null
                && CachingManager.getAppFeed().getExtras().getCellularPlaybackWarning() != null
                && GenericUtilsKt.isConnectedToCellular(getActivity()) && layout.equals("liveSimLiveSubSection")) {
            // The first value of the pair is the dialog title and the second is its message.
            Pair<String, String> warningTitleAndMessage = GenericUtilsKt.getCellularPlaybackWarningTitleAndMessage();

            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle(warningTitleAndMessage.getFirst());
            builder.setMessage(warningTitleAndMessage.getSecond());
            // The dialog can't be dismissed by back or outside taps. Cancel only closes it, so no
            // replacement happens.
            builder.setCancelable(false);
            builder.setNegativeButton(requireActivity().getString(R.string.kCancel), (dialogInterface, which) -> dialogInterface.dismiss());
            builder.setPositiveButton(requireActivity().getString(R.string.kOk), (dialogInterface, which) -> {

                dialogInterface.dismiss();

                // Runs only when the user taps OK, possibly well after this call, with the same
                // arguments.
                replaceFragmentInBase(title, sectionIdentifier, menus, layout, parentId,
                        position, menu, mainActivity, articleId, menuId);
            });

            AlertDialog alertDialog = builder.create();

            // Showing a dialog on a finishing activity can fail, so the warning and the
            // replacement are skipped then.
            if(!requireActivity().isFinishing()) {
                alertDialog.show();
            }
        } else {
            // Used when there is no warning configured, the device is not on cellular, or the
            // layout is not a live sub-section.
            replaceFragmentInBase(title, sectionIdentifier, menus, layout, parentId,
                    position, menu, mainActivity, articleId, menuId);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // On becoming visible, the stored title is pushed back to MainActivity. The hint is then
        // re-sent to children that already report true, so their own handlers run again.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (title != null && getActivity() != null) {
                ((MainActivity) getActivity()).setTitle(title, sectionIdentifier);
            }
            if (fragmentManager != null) {
                List<Fragment> fragments = fragmentManager.getFragments();
                if (fragments != null && !fragments.isEmpty()) {
                    for (Fragment fragment : fragments) {
                        // Null entries in the child list are skipped.
                        if (fragment == null) continue;
                        if (fragment.getUserVisibleHint()) {
                            fragment.setUserVisibleHint(true);
                        }
                    }
                }
            }
            // The field is updated only when a section menu is known and the hint is true.
            if(menu != null) {
                this.isVisibleToUser = isVisibleToUser;
            }
        }
    }

    /**
     * notifies the adapter of the topmost child fragment after a user sync
     */
    public void onUserSyncUpdate() {
        // The last fragment in getFragments() is treated as the topmost child. Only the five types
        // below are notified; any other child is ignored.
        if (!isAdded()) return;
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            Fragment currentFragment = fragments.get(fragments.size() - 1);
            if (currentFragment instanceof RecyclerFragment) {
                ((RecyclerFragment) currentFragment).notifyAdapter();
            } else if (currentFragment instanceof GridFragment) {
                ((GridFragment) currentFragment).notifyAdapter();
            } else if (currentFragment instanceof DetailViewFragment) {
                ((DetailViewFragment) currentFragment).notifyAdapter();
            } else if (currentFragment instanceof PodCastFragment) {
                ((PodCastFragment) currentFragment).notifyAdapter();
            } else if (currentFragment instanceof ImageChooserFragment) {
                ((ImageChooserFragment) currentFragment).notifyAdapter();
            }
        }
    }

    /**
     * updates the MAZ ID feeds of the topmost child fragment
     */
    public void onMazIdFeedSyncUpdate() {
        // Only a RecyclerFragment child refreshes its feeds; every other child type is left alone.
        if (!isAdded()) return;
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            Fragment currentFragment = fragments.get(fragments.size() - 1);
            if (currentFragment instanceof RecyclerFragment) {
                ((RecyclerFragment) currentFragment).updateMazIdFeeds();
            }
        }
    }

    /**
     * forwards progress updates to the added child fragments
     */
    public void onProgressUpdate() {
        // Unlike the sync methods, this has no isAdded guard, so it must be called while attached.
        // It updates every child, not just the top one, and each child must itself be added.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment currentFragment : fragments) {
                if (currentFragment instanceof RecyclerFragment) {
                    if(currentFragment.isAdded())
                    ((RecyclerFragment) currentFragment).onProgressUpdate();
                } else if (currentFragment instanceof CarouselFragment) {
                    if(currentFragment.isAdded())
                    ((CarouselFragment) currentFragment).onProgressUpdate();
                } else if (currentFragment instanceof DetailViewFragment) {
                    if(currentFragment.isAdded())
                    ((DetailViewFragment) currentFragment).onProgressUpdate();
                } else if (currentFragment instanceof GridFragment) {
                    if(currentFragment.isAdded())
                    ((GridFragment) currentFragment).onProgressUpdate();
                } else if (currentFragment instanceof PodCastFragment) {
                    if(currentFragment.isAdded())
                    ((PodCastFragment) currentFragment).onProgressUpdate();
                } else if (currentFragment instanceof PodCastDetailFragment) {
                    if(currentFragment.isAdded())
                    ((PodCastDetailFragment) currentFragment).onProgressUpdate();
                }
            }
        }
    }
}
