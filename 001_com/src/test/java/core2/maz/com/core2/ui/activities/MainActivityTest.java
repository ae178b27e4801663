package core2.maz.com.core2.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.api.responsemodel.SignatureResponseModel;
import core2.maz.com.core2.data.model.Feed;
import core2.maz.com.core2.data.model.Item;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.data.model.MenuAccess;
import core2.maz.com.core2.data.api.responsemodel.IAPModel;
import core2.maz.com.core2.features.notification.MyFirebaseMessagingService;
import core2.maz.com.core2.features.notification.NotificationContentIntentHandler;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.ui.fragments.BaseFragment;
import core2.maz.com.core2.ui.fragments.SaveFragment;
import core2.maz.com.core2.ui.webview.WebViewActivity;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.ui.themes.carousel.CarouselFragment;
import core2.maz.com.core2.ui.themes.carousel.CarouselItemFragment;

/** MainActivity's jobs as a user reaches them from a feed section. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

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
        AppFeedManager.myMap = new HashMap<>();
        Item section = item("Section", "menu", null);
        section.setLayout(layout);
        if (layout.equals("list")) section.setMazIDSectionType("save");
        for (int i = 0; i < items.length; i += 2) item(items[i], items[i + 1], section);
        Feed feed = new Feed();
        ArrayList<Menu> sections = new ArrayList<>();
        sections.add(section);
        feed.setSections(sections);
        CachingManager.setAppFeed(feed);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment screen(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment) {
                return fragment.getChildFragmentManager().findFragmentById(R.id.fragment_container);
            }
        }
        return null;
    }

    @Test
    public void backFromAnItemOfACarouselReturnsToTheCarousel() {
        MainActivity activity = start("carousel", "slide-a", "article", "slide-b", "menu");
        AppFeedManager.getItem("slide-b").setLayout("grid");
        item("inner", "article", AppFeedManager.getItem("slide-b"));
        Fragment carousel = screen(activity);
        ((ViewPager) carousel.getView().findViewById(R.id.viewPager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : carousel.getChildFragmentManager().getFragments()) {
            if (page instanceof CarouselItemFragment && page.getArguments().getInt("position") == 1) {
                page.getView().findViewById(R.id.rootLayout).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.mStacks.get(0).size());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof CarouselFragment);
        assertEquals(1, ((ViewPager) screen(activity).getView().findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("Section", activity.toolbar.getTitle().toString());
    }

    @Test
    public void savedItemsAreListedAfterARestart() {
        Item saved = item("kept", "article", null);
        PersistentManager.setSignatureInfo(new SignatureResponseModel());
        AppUtils.addSaveitem(saved);
        CachingManager.setSaveItemList(null);
        CachingManager.setSaveList(null);

        MainActivity activity = start("list");
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof SaveFragment);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("kept", CachingManager.getSaveItemList().get(0).getIdentifier());
    }

    /** Taps the row at this position of the section's list. */
    private static void tap(MainActivity activity, int position) {
        RecyclerView list = screen(activity).getView().findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAppLinkOpensItsItem() {
        MainActivity activity = start("grid", "link", "article", "target", "article");
        AppFeedManager.getItem("link").setCustomUrl("core2app://open/target");
        tap(activity, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("target", ((Menu) opened.getSerializableExtra("menu")).getIdentifier());
    }

    @Test
    public void aNotificationOpensItsItem() {
        start("grid", "tides", "article");
        Context context = RuntimeEnvironment.getApplication();
        HashMap<String, String> message = new HashMap<>();
        message.put("notification_msg", "Read the tides article");
        message.put("payload_item", "{\"identifier\":\"tides\",\"type\":\"article\"}");
        MyFirebaseMessagingService.showNotification(context, message);
        Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        Intent[] tapped = shadowOf(shown.contentIntent).getSavedIntents();
        Activity handler = Robolectric.buildActivity(NotificationContentIntentHandler.class, tapped[tapped.length - 1]).setup().get();
        Intent splash = shadowOf(handler).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtras(splash)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("tides", ((Menu) opened.getSerializableExtra("menu")).getIdentifier());
    }

    @Test
    public void aSearchTapOpensTheResultInsideSearch() {
        start("grid", "tides", "article");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment base = search.getSupportFragmentManager().findFragmentById(R.id.f_container);
        View screen = base.getChildFragmentManager().findFragmentById(R.id.fragment_container).getView();
        ((EditText) screen.findViewById(R.id.edtSearch)).setText("tides");
        RecyclerView results = screen.findViewById(R.id.recyclerView);
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 1920);
        results.getChildAt(0).performClick();
        assertEquals("tides", ((Menu) shadowOf(search).getNextStartedActivity().getSerializableExtra("menu")).getIdentifier());
    }

    @Test
    public void aLockedPdfAsksForThePurchase() {
        MainActivity activity = start("grid", "paper", "pdf");
        Item paper = AppFeedManager.getItem("paper");
        paper.setLocked(true);
        IAPModel iap = new IAPModel();
        iap.setIdentifier("paper.iap");
        paper.setMenuAccess(new MenuAccess());
        paper.getMenuAccess().setIap(iap);
        tap(activity, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
