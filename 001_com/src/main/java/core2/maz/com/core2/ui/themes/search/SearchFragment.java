package core2.maz.com.core2.ui.themes.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.ui.activities.MainActivity;
import core2.maz.com.core2.ui.activities.SearchActivity;
import core2.maz.com.core2.ui.fragments.BaseFragment;
import core2.maz.com.core2.ui.fragments.ParentBaseFragment;
import core2.maz.com.core2.ui.themes.recycler.adapters.MenuItemAdapter;
import core2.maz.com.core2.ui.themes.utilities.ThemeClickUtils;
import core2.maz.com.core2.utills.GenericUtilsKt;

/**
 * The search screen (a Menu of type "search", see SearchActivity): the feed's items whose title,
 * subtitle or summary hold the typed text, as a list of cover and title. The results are kept as
 * the feed's search result (CachingManager), the list of an "isSearch" audio playlist (SearchActivity's
 * player plays a result's own section); a tap opens the item as coming from search. Inside
 * SearchActivity, deeplink and custom-URL results open on the main screen, the results of
 * clickCodeInSearchActivity above or inside SearchActivity (MainActivity.openItemScreen), the rest
 * through ThemeClickUtils, as inside MainActivity.
 */
public class SearchFragment extends ParentBaseFragment {

    private RecyclerView recyclerView;
    private TextView textNoItem;
    private int sectionIdentifier;
    private final ArrayList<Menu> results = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_fragment_layout, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        textNoItem = view.findViewById(R.id.textNoItem);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (getParentFragment() instanceof BaseFragment) {
            sectionIdentifier = ((BaseFragment) getParentFragment()).sectionIdentifier;
        }
        EditText edtSearch = view.findViewById(R.id.edtSearch);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        search(edtSearch.getText().toString());
        return view;
    }

    /** Fills the list with the feed's items that match the text; an empty text shows nothing. */
    private void search(String text) {
        results.clear();
        String query = text.trim().toLowerCase(Locale.getDefault());
        if (!query.isEmpty()) {
            for (Menu menu : AppFeedManager.myMap.values()) {
                if (menu != null && !"menu".equals(menu.getType()) && matches(menu, query)) {
                    results.add(menu);
                }
            }
        }
        CachingManager.setSearchResult(new ArrayList<>(results));
        recyclerView.setAdapter(new MenuItemAdapter(getActivity(), results, this, sectionIdentifier, false, null, false) {
            @Override
            protected int getItemLayout(int viewType) {
                return R.layout.item_list_view;
            }

            @Override
            protected void onItemClicked(Menu menu, int position) {
                if (getActivity() instanceof SearchActivity && ("deeplink".equals(menu.getType()) || menu.getCustomUrl() != null)) {
                    // ThemeClickUtils' routes for these cast to MainActivity: the main screen opens them with its checks (MainActivity.openItem).
                    startActivity(new Intent(getActivity(), MainActivity.class).putExtra("identifier", menu.getIdentifier())
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    return;
                }
                int clickCode = clickCodeInSearchActivity(menu);
                if (clickCode != -1) {
                    MainActivity.openItemScreen(getActivity(), menu.getIdentifier(), results, position, clickCode, "", false, null);
                    return;
                }
                ThemeClickUtils.onRowClickedEvent(getActivity(), menu, position, results, null, false, false, false,
                        menu.getParent(), sectionIdentifier, getParentFragment(), false, false, true);
            }
        });
        textNoItem.setVisibility(!query.isEmpty() && results.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Inside SearchActivity, the click code of a result that opens above or inside it: gallery, article,
     * video, hpub and extra (CLICK_CONTENT), pdf, image, and free or bought audio; -1 for the rest and
     * inside MainActivity.
     */
    private int clickCodeInSearchActivity(Menu menu) {
        if (!(getActivity() instanceof SearchActivity) || menu.getType() == null) return -1;
        switch (menu.getType()) {
            case "gallery":
            case "article":
            case "video":
            case "hpub":
            case "extra":
                return MainActivity.CLICK_CONTENT;
            case "pdf":
            case "apdf":
                return MainActivity.CLICK_PDF;
            case "image":
                return MainActivity.CLICK_IMAGE;
            case "audio":
                // A paid audio that is neither free nor bought goes to its purchase page through ThemeClickUtils.
                return GenericUtilsKt.isItemFreeToWatch(menu) || menu.getMenuAccess() != null
                        && GenericUtilsKt.isTvodItemPurchased(menu.getMenuAccess().getMenuAccessBundleModel()) ? MainActivity.CLICK_AUDIO : -1;
            default:
                return -1;
        }
    }

    private static boolean matches(Menu menu, String query) {
        for (String field : new String[]{menu.getTitle(), menu.getSubtitle(), menu.getSummary()}) {
            if (!TextUtils.isEmpty(field) && field.toLowerCase(Locale.getDefault()).contains(query)) {
                return true;
            }
        }
        return false;
    }
}
