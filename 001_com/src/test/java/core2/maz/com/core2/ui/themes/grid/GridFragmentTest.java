/*
 * Builds an in-memory feed with one grid-layout section holding three articles, puts every item in
 * AppFeedManager.myMap and the feed in CachingManager, and only then starts MainActivity under
 * Robolectric. The test then finds the BaseFragment page, checks that its inner container holds a
 * GridFragment, lays out the RecyclerView at 1080x1920 so that rows exist as children, and taps
 * the second row. The intent that was started must target WebViewActivity and carry the tapped
 * article as its "menu" extra.
 */
package core2.maz.com.core2.ui.themes.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Feed;
import core2.maz.com.core2.data.model.Item;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.ui.activities.MainActivity;
import core2.maz.com.core2.ui.fragments.BaseFragment;
import core2.maz.com.core2.ui.webview.WebViewActivity;

/**
 * A feed section with the "grid" layout: MainActivity's page shows its articles as a grid, and a
 * tap opens the article through the app's click routing.
 */
@RunWith(RobolectricTestRunner.class)
public class GridFragmentTest {

    /**
     * Builds a bare Item with only the four fields the test needs; a null layout leaves it unset,
     * as the articles pass it.
     */
    private static Item item(String identifier, String title, String type, String layout) {
        Item item = new Item();
        item.setIdentifier(identifier);
        item.setTitle(title);
        item.setType(type);
        item.setLayout(layout);
        return item;
    }

    @Test
    public void gridSectionShowsItsArticlesAndOpensTheTappedOne() {
        // Replaces the static item map so that items left by other tests can't change the counts
        // checked below.
        AppFeedManager.myMap = new HashMap<>();
        Item section = item("news", "News", "menu", "grid");
        ArrayList<Menu> articles = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Item article = item("news-" + i, "Story " + i, "article", null);
            // Each article names the section as its parent and is stored by its identifier, so a
            // lookup by id finds it.
            article.setParent(section.getIdentifier());
            articles.add(article);
            AppFeedManager.myMap.put(article.getIdentifier(), article);
        }
        section.setMenus(articles);
        AppFeedManager.myMap.put(section.getIdentifier(), section);
        Feed feed = new Feed();
        ArrayList<Menu> sections = new ArrayList<>();
        sections.add(section);
        feed.setSections(sections);
        CachingManager.setAppFeed(feed);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted to the main looper, such as fragment transactions, so the fragments
        // exist before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        BaseFragment page = null;
        // Keeps the last BaseFragment in the activity's fragment list; when there is none, page
        // stays null and the next assert fails.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment) page = (BaseFragment) fragment;
        }
        assertNotNull(page);
        Fragment screen = page.getChildFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(screen instanceof GridFragment);

        RecyclerView grid = screen.getView().findViewById(R.id.recyclerView);
        // Nothing gives the RecyclerView a size in this test run, so it is measured and laid out
        // by hand; without this it has no child rows and getChildAt returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(3, grid.getAdapter().getItemCount());

        // Child 1 is the second row, so the opened item must be news-1.
        grid.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records started activities instead of launching them, so the next one
        // recorded is the intent from the tap.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("news-1", ((Menu) opened.getSerializableExtra("menu")).getIdentifier());
    }
}
