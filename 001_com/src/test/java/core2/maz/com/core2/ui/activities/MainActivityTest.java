/*
 * Builds small feeds in memory, or serves one from a temporary folder through ContentServer, then
 * opens MainActivity or SearchActivity and follows a user's taps through carousels, lists, search,
 * saved items, notifications and purchases. item registers each item in AppFeedManager.myMap and
 * links it into its parent's menus; start caches a one-section feed before the activity is built.
 * Screens are reached through each activity's mStacks and the child fragment in
 * fragment_container, and taps lay a list out at a fixed size first. Saved items and the feed
 * cache outlive a test, so some tests reset or undo them.
 */
package core2.maz.com.core2.ui.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.view.View.MeasureSpec.*;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.*;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.*;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Constructor;
import java.nio.file.*;
import java.util.*;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.api.mazapiclient.*;
import core2.maz.com.core2.data.api.responsemodel.*;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.*;
import core2.maz.com.core2.features.actionitems.save.SaveUtils;
import core2.maz.com.core2.features.feedrefresh.FeedRefresher;
import core2.maz.com.core2.features.notification.*;
import core2.maz.com.core2.features.onesignal.OneSignalNotificationService;
import core2.maz.com.core2.features.tvod.*;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.stubs.ContentServer;
import core2.maz.com.core2.ui.fragments.SaveFragment;
import core2.maz.com.core2.ui.themes.carousel.*;
import core2.maz.com.core2.ui.themes.interstitial.InterstitialActivity;
import core2.maz.com.core2.ui.webview.WebViewActivity;
import core2.maz.com.core2.utills.*;

/** MainActivity's jobs as a user reaches them from a feed section. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set only by tests that serve a feed; stopServer skips the stop when it is null.
     */
    private ContentServer server;
    /**
     * Temporary folder holding feed.json; rewriting that file changes what the next fetch returns.
     */
    private Path folder;

    @After
    public void stopServer() {
        if (server != null) server.stop();
        System.clearProperty(AppConstants.SERVER_URL_PROPERTY);
    }

    /**
     * Titles the item by its identifier and gives it an empty menu list. With a parent, it links
     * both ways: the parent id on the child, and the child appended to the parent's menus.
     * Registering in myMap is what lets AppFeedManager.getItem find it. Reusing an identifier
     * replaces the map entry but appends a second child to the parent.
     */
    private static Item item(String identifier, String type, Item parent) {
        Item item = new Item();
        item.setIdentifier(identifier);
        item.setTitle(identifier);
        item.setType(type);
        item.setMenus(new ArrayList<>());
        if (parent != null) {
            item.setParent(parent.getIdentifier());
            parent.getMenus().add(item);
        }
        AppFeedManager.myMap.put(identifier, item);
        return item;
    }

    /** A feed of one section in the given layout holding the given items (identifier, type). */
    private static MainActivity start(String layout, String... items) {
        // A fresh map, so items from earlier tests cannot be found.
        AppFeedManager.myMap = new HashMap<>();
        Item section = item("Section", "menu", null);
        section.setLayout(layout);
        // A list section is also marked as the saved-items section;
        // savedItemsAreListedAfterARestart depends on this to get a SaveFragment.
        if (layout.equals("list")) section.setMazIDSectionType("save");
        // Items come in pairs: start("grid", "a", "article", "b", "vid") adds a as an article and
        // b as a video. An odd count throws an ArrayIndexOutOfBoundsException at items[i + 1].
        for (int i = 0; i < items.length; i += 2) item(items[i], items[i + 1], section);
        Feed feed = new Feed();
        feed.setSections(new ArrayList<>(List.of(section)));
        // Cached before the activity is built, so the screen starts on this feed.
        CachingManager.setAppFeed(feed);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ViewPager pager(Fragment carousel) {
        return carousel.getView().findViewById(R.id.viewPager);
    }

    private static Fragment screen(FragmentActivity activity, int container) {
        // When no fragment matches container, the first fragment of the manager is taken. The
        // result is the screen on top inside that page's fragment_container.
        Fragment page = activity.getSupportFragmentManager().findFragmentById(container);
        if (page == null) page = activity.getSupportFragmentManager().getFragments().get(0);
        return page.getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Lays out the list on screen and taps its row at this position. */
    private static RecyclerView tap(Fragment screen, int position) {
        RecyclerView list = screen.getView().findViewById(R.id.recyclerView);
        // The layout pass creates the rows as children. position is an index among the laid-out
        // children, not an adapter position, so the row must fit in the first 1920 px. A negative
        // position only lays the list out, which tests use to count adapter items.
        list.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        list.layout(0, 0, 1080, 1920);
        if (position >= 0) list.getChildAt(position).performClick();
        idle();
        return list;
    }

    private static String openedItem(Activity activity) {
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The reader receives the opened item as a serialized Menu under the "menu" extra.
        return ((Menu) opened.getSerializableExtra("menu")).getIdentifier();
    }

    private void startServer(String feed) throws Exception {
        // The server serves policy.json and reports.json beside feed.json. The clients are
        // re-initialised after the property is set, so they use this server.
        folder = Files.createTempDirectory("feed");
        Files.writeString(folder.resolve("policy.json"), "{\"locale_id\":1,\"languages\":[\"en\"]}");
        Files.writeString(folder.resolve("reports.json"), "{}");
        Files.writeString(folder.resolve("feed.json"), feed);
        server = ContentServer.start(folder);
        System.setProperty(AppConstants.SERVER_URL_PROPERTY, server.getBaseUrl());
        MazConnectAPIClient.init(MazConnectAPIRequest.class);
        TvodConnectAPIClient.init(TvodConnectAPIRequest.class);
    }

    @Test
    public void backFromAnItemOfACarouselReturnsToTheCarousel() {
        // slide-b is a menu, given a grid layout and one article below, so clicking its slide
        // opens a grid screen on the section's stack.
        MainActivity activity = start("carousel", "slide-a", "article", "slide-b", "menu");
        AppFeedManager.getItem("slide-b").setLayout("grid");
        item("inner", "article", AppFeedManager.getItem("slide-b"));
        Fragment carousel = screen(activity, 0);
        // Moves to the second slide without animation. The pager also keeps neighbour slides
        // alive, so the loop clicks only the fragment whose position argument is 1.
        pager(carousel).setCurrentItem(1, false);
        idle();
        for (Fragment page : carousel.getChildFragmentManager().getFragments()) {
            if (page instanceof CarouselItemFragment && page.getArguments().getInt("position") == 1) page.getView().findViewById(R.id.rootLayout).performClick();
        }
        idle();
        // The carousel plus the opened slide-b screen.
        assertEquals(2, activity.mStacks.get(0).size());

        activity.onBackPressed();
        idle();
        assertTrue(screen(activity, 0) instanceof CarouselFragment);
        // Back must restore the carousel on the slide it was on, and the section's toolbar title.
        assertEquals(1, pager(screen(activity, 0)).getCurrentItem());
        assertEquals("Section", activity.toolbar.getTitle().toString());
    }

    @Test
    public void anItemPageIsStillThereWhenItsTabComesBackFromAFarTab() {
        PersistentManager.setSignatureInfo(new SignatureResponseModel());
        AppFeedManager.myMap = new HashMap<>();
        ArrayList<Menu> tabs = new ArrayList<>();
        // Three list sections: Routes holds the video, Saved is the saved section, and Notes is a
        // dynamic list with cid c-notes. By ViewPager's default of one page kept on each side, the
        // Notes page is first made only once Saved is shown.
        for (String title : List.of("Routes", "Saved", "Notes")) {
            Item section = item(title, "menu", null);
            section.setLayout("list");
            tabs.add(section);
        }
        tabs.get(1).setMazIDSectionType("save");
        tabs.get(2).setDynamicList(true);
        tabs.get(2).setCid("c-notes");
        item("voyage", "vid", (Item) tabs.get(0));
        Feed feed = new Feed();
        feed.setSections(tabs);
        CachingManager.setAppFeed(feed);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = screen.get();
        idle();
        // Opens the video's page on the Routes stack and keeps that instance for the check that it
        // survives.
        tap(screen(activity, 0), 0);
        Fragment itemPage = activity.mStacks.get(0).peek();
        // saved on the item page (as its save icon does): the saved tab beside it lists it when shown
        SaveUtils.onSaveMenuItemClick(activity, null, null, "voyage", false);

        ViewPager sections = activity.findViewById(R.id.viewpager);
        // a swipe to the saved tab: the pager makes the dynamic list beside it once its scroll has ended
        sections.beginFakeDrag();
        // Drags left by 70% of the pager's width, past halfway, so on release the pager settles on
        // the next page, Saved.
        sections.fakeDragBy(-0.7f * sections.getWidth());
        sections.endFakeDrag();
        // Steps the clock 16 ms at a time for about a second and calls computeScroll by hand,
        // since no frames are drawn, so the settle scroll and its end-of-scroll handling finish.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            sections.computeScroll();
        }
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>; position 2
        // is Notes.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2"));
        assertEquals("Saved", activity.toolbar.getTitle().toString());
        // Showing Notes and then Saved again before the saved list is counted.
        sections.setCurrentItem(2, false);
        idle();
        sections.setCurrentItem(1, false);
        idle();
        Fragment saved = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        // The saved tab lists the one item saved above.
        assertEquals(1, tap(saved, -1).getAdapter().getItemCount());
        sections.setCurrentItem(0, false);
        idle();
        // The Routes stack must hold its root plus the very same item page instance, and nothing
        // else.
        assertEquals(List.of(itemPage), activity.mStacks.get(0).subList(1, activity.mStacks.get(0).size()));
        activity.onBackPressed();
        idle();
        assertEquals(1, activity.mStacks.get(0).size());
        // back from another screen, the hidden dynamic list resumes too: the shown section's title stays
        screen.pause().resume();
        assertEquals("Routes", activity.toolbar.getTitle().toString());
        // (unsaved again: the stored list outlives the test)
        SaveUtils.onSaveMenuItemClick(activity, null, null, "voyage", false);
    }

    @Test
    public void backFromAResultReturnsToTheSearchTabAsItWas() {
        AppFeedManager.myMap = new HashMap<>();
        // A search section whose only child, voyage, the query below matches.
        Item section = item("Search", "search", null);
        section.setLayout("list");
        item("voyage", "vid", section);
        Feed feed = new Feed();
        feed.setSections(new ArrayList<>(List.of(section)));
        CachingManager.setAppFeed(feed);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((EditText) screen(activity, 0).getView().findViewById(R.id.edtSearch)).setText("voyage");
        // Taps the first result; its item page goes onto the search section's stack.
        tap(screen(activity, 0), 0);
        assertEquals(2, activity.mStacks.get(0).size());

        activity.onBackPressed();
        idle();
        // Back restores the query text and its single result.
        assertEquals("voyage", ((EditText) screen(activity, 0).getView().findViewById(R.id.edtSearch)).getText().toString());
        assertEquals(1, tap(screen(activity, 0), -1).getAdapter().getItemCount());
    }

    @Test
    public void savedItemsAreListedAfterARestart() {
        PersistentManager.setSignatureInfo(new SignatureResponseModel());
        // Stores the item as saved, then clears both cached save lists so the screen has to read
        // them back from storage, as after a restart.
        AppUtils.addSaveitem(item("kept", "article", null));
        CachingManager.setSaveItemList(null);
        CachingManager.setSaveList(null);

        // start with layout list marks the section as the saved section, so its first fragment is
        // a SaveFragment.
        Fragment page = start("list", "kept", "article").getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof SaveFragment);
        assertEquals(1, tap(page, -1).getAdapter().getItemCount());

        // Unsaved through the feed's item (as a screen's save icon does), it leaves the saved and the stored list.
        SaveUtils.onSaveMenuItemClick(page.getActivity(), null, null, "kept", false);
        assertTrue(CachingManager.getSaveItemList().isEmpty());
        assertTrue(PersistentManager.getSavedItems().isEmpty());
    }

    @Test
    public void anAppLinkOpensItsItem() {
        MainActivity activity = start("grid", "link", "article", "target", "article");
        // The link's URL uses the app scheme with target's identifier as its path, so the reader
        // must open target, not link.
        AppFeedManager.getItem("link").setCustomUrl("core2app://open/target");
        tap(screen(activity, 0), 0);
        assertEquals("target", openedItem(activity));
    }

    @Test
    public void aNotificationOpensItsItem() {
        start("grid", "tides", "article");
        Context context = RuntimeEnvironment.getApplication();
        // payload_item carries the item as JSON; the posted notification's content intent is what
        // a tap sends.
        MyFirebaseMessagingService.showNotification(context, Map.of("payload_item", "{\"identifier\":\"tides\",\"type\":\"article\"}"));
        // The PendingIntent's saved intents are its chain; the last one is the activity the tap
        // opens.
        Intent[] tapped = shadowOf(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0).contentIntent).getSavedIntents();
        Activity handler = Robolectric.buildActivity(NotificationContentIntentHandler.class, tapped[tapped.length - 1]).setup().get();
        // SplashActivity hands the extras on to MainActivity.
        Intent splash = shadowOf(handler).getNextStartedActivity();
        // The trampoline leaves no blank screen behind it.
        assertTrue(handler.isFinishing());
        // putExtras copies all extras of the intent that the handler started.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtras(splash)).setup().get();
        idle();
        assertEquals("tides", openedItem(activity));
    }

    @Test
    public void aPushOfTextAloneIsLeftToOneSignal() throws Exception {
        // OneSignal's event for a push without additional data (the library's constructors are package-private)
        Constructor<OSNotification> notification = OSNotification.class.getDeclaredConstructor(JSONObject.class);
        // Reflection opens the package-private constructors; the event gets a null controller.
        notification.setAccessible(true);
        Constructor<OSNotificationReceivedEvent> event = OSNotificationReceivedEvent.class.getDeclaredConstructor(
                Class.forName("com.onesignal.OSNotificationController"), OSNotification.class);
        event.setAccessible(true);
        Context context = RuntimeEnvironment.getApplication();
        // The payload holds alert text and a custom id but no additional data; afterwards the app
        // must have posted no notification itself.
        new OneSignalNotificationService().remoteNotificationReceived(context, event.newInstance(null,
                notification.newInstance(new JSONObject().put("alert", "Hello").put("custom", new JSONObject().put("i", "m1")))));
        assertTrue(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void aBackgroundRefreshShowsTheNewItemOnTheOpenSection() throws Exception {
        // %s is where a second item is spliced in: empty for the first fetch, and
        // ,{"identifier":"a2"} for the refresh. The menus go from [a1] to [a1, a2].
        String feed = "{\"sections\":[{\"identifier\":\"news\",\"type\":\"menu\",\"layout\":\"grid\",\"menus\":[{\"identifier\":\"a1\"}%s]}]}";
        startServer(String.format(feed, ""));
        // Loads the served feed into the cache before MainActivity is built.
        AppFeedManager.getAppFeed(FeedRefresher.appFeedUrl(), false);
        // Keeps this list so the same adapter can be counted after the refresh.
        RecyclerView list = tap(screen(Robolectric.buildActivity(MainActivity.class).setup().get(), 0), -1);
        assertEquals(1, list.getAdapter().getItemCount());

        // Only the file changes; the server serves it anew on the next request.
        Files.writeString(folder.resolve("feed.json"), String.format(feed, ",{\"identifier\":\"a2\"}"));
        // What RefreshFeedService does when the app goes to the background.
        FeedRefresher.refreshAppFeed();
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void searchResultsOpenInsideSearchAndBackReturnsToTheQuery() {
        start("grid", "talk", "audio", "talkshow", "vid", "talknotes", "article");
        // talk gets a menu access with one empty bundle model, which the test treats as the paid
        // case.
        AppFeedManager.getItem("talk").setMenuAccess(new MenuAccess());
        AppFeedManager.getItem("talk").getMenuAccess().setMenuAccessBundleModel(new ArrayList<>(List.of(new MenuAccessBundleModel())));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // SearchActivity hosts its screens in f_container instead of a section pager.
        Fragment screen = screen(search, R.id.f_container);
        ((EditText) screen.getView().findViewById(R.id.edtSearch)).setText("talk");
        // Typing the query fills CachingManager's search result; each tap below uses an item's
        // index in that list. A missing item gives index -1, which only lays the list out.
        List<Menu> results = CachingManager.getSearchResult();
        // The article opens in the reader above SearchActivity.
        tap(screen, results.indexOf(AppFeedManager.getItem("talknotes")));
        // The article opens in the reader, started by SearchActivity.
        assertEquals("talknotes", openedItem(search));
        // The paid audio asks for its purchase, with no player.
        tap(screen, results.indexOf(AppFeedManager.getItem("talk")));
        assertEquals(InterstitialActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        assertNull(search.getSupportFragmentManager().findFragmentById(R.id.playerFrameLayout));

        // The video's item page opens inside SearchActivity; Back brings the results of the query again.
        tap(screen, results.indexOf(AppFeedManager.getItem("talkshow")));
        // The results screen plus the video's item page.
        assertEquals(2, search.mStacks.size());
        search.onBackPressed();
        idle();
        assertEquals("talk", ((EditText) screen(search, R.id.f_container).getView().findViewById(R.id.edtSearch)).getText().toString());
        // All three items match the query talk.
        assertEquals(3, tap(screen(search, R.id.f_container), -1).getAdapter().getItemCount());
    }

    @Test
    public void leavingTheAppReportsItsUsage() throws Exception {
        startServer("{}");
        // Set to 1 so the loop below can see it drop to 0.
        PersistentManager.setAppUsageEndTime(1);
        // What ProcessLifecycleOwner tells the app's observer when the app comes to the front and leaves it.
        AppLifecycleObserver observer = new AppLifecycleObserver(RuntimeEnvironment.getApplication());
        observer.onEnterForeground();
        observer.onEnterBackground();
        // The report that the server answers starts the next usage period (end time 0).
        for (int i = 0; i < 50 && PersistentManager.getAppUsageEndTime() != 0; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(0, PersistentManager.getAppUsageEndTime());
    }

    @Test
    public void aLockedPdfAsksForThePurchase() {
        // A locked pdf with an in-app purchase identifier.
        MainActivity activity = start("grid", "paper", "pdf");
        Item paper = AppFeedManager.getItem("paper");
        paper.setLocked(true);
        paper.setMenuAccess(new MenuAccess());
        paper.getMenuAccess().setIap(new IAPModel());
        paper.getMenuAccess().getIap().setIdentifier("paper.iap");
        tap(screen(activity, 0), 0);
        // The tap starts no screen; it shows a dialog instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
