/*
 * Fills AppFeedManager.myMap with four items, one of type "menu" and three content items, starts
 * SearchActivity under Robolectric and types "ocean" into the field of the SearchFragment found in
 * the inner container. Matching must ignore case and cover both title and summary: a1 matches by
 * title and v1 by its upper-case summary, while s1 is left out for its type and a2 holds no match.
 * Both the adapter's count and the identifiers kept in CachingManager's search result are checked.
 */
package core2.maz.com.core2.ui.themes.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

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
import core2.maz.com.core2.ui.activities.SearchActivity;

/**
 * The search screen: typed text finds the feed's items (not its sections) whose title or summary
 * holds it, ignoring case, and keeps them as the feed's search result.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * Stores the item in the static map only; the feed set below has no sections, so the items are
     * reachable only through this map.
     */
    private static void put(String identifier, String title, String summary, String type) {
        Item item = new Item();
        item.setIdentifier(identifier);
        item.setTitle(title);
        item.setSummary(summary);
        item.setType(type);
        AppFeedManager.myMap.put(identifier, item);
    }

    @Test
    public void typedTextListsTheMatchingItems() {
        AppFeedManager.myMap = new HashMap<>();
        // An empty Feed is set so that the activity has a feed, just one without sections.
        CachingManager.setAppFeed(new Feed());
        put("s1", "Ocean stories", null, "menu");
        put("a1", "The deep ocean", "Whales", "article");
        put("v1", "Mountains", "A film about the OCEAN floor", "vid");
        put("a2", "Deserts", "Sand", "article");

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment base = activity.getSupportFragmentManager().findFragmentById(R.id.f_container);
        Fragment screen = base.getChildFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(screen instanceof SearchFragment);

        ((EditText) screen.getView().findViewById(R.id.edtSearch)).setText("ocean");
        RecyclerView results = screen.getView().findViewById(R.id.recyclerView);
        // The count is read right after setText with no looper idle, so the list must already be
        // updated when the text changes.
        assertEquals(2, results.getAdapter().getItemCount());
        Set<String> found = new HashSet<>();
        // Collected into a set so that the check ignores the order of the results.
        for (Menu menu : CachingManager.getSearchResult()) found.add(menu.getIdentifier());
        assertEquals(new HashSet<>(Arrays.asList("a1", "v1")), found);
    }
}
