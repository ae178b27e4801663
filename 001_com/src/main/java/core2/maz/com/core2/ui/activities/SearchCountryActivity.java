/*
 * Lets the user pick a country from the cached country list, shown in a RecyclerView, and narrows
 * the list live as text is typed into a search box. Views are bound with ButterKnife. The toolbar
 * is styled next, and the listeners are attached before the adapter is created. The text watcher
 * forwards every edit to the adapter's filter and toggles a clear icon. The adapter also receives
 * the search EditText itself.
 */
package core2.maz.com.core2.ui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.cache.ApplicationCache;
import core2.maz.com.core2.data.model.Country;
import core2.maz.com.core2.ui.adapter.SearchCountryAdapter;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.ColorUtils;
import core2.maz.com.core2.utills.GenericUtilsKt;

import java.util.List;

public class SearchCountryActivity extends AppCompatActivity {

    @BindView(R.id.toolbarContainer)
    Toolbar toolbarContainer;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.tabBarShadowView)
    View tabBarShadowView;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.edtSearch)
    EditText edtSearch;

    @BindView(R.id.imgCLose)
    ImageView imgCLose;

    private SearchCountryAdapter searchCountryAdapter;

    /**
     * The adapter must exist before the first text change, because onTextChanged calls its filter
     * without a null check.
     */
    private void initAdapter(List<Country> countryList) {
        searchCountryAdapter = new SearchCountryAdapter(this, countryList,edtSearch);
        recyclerView.setAdapter(searchCountryAdapter);
    }

    private void setListener() {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke refilters with the full current text, not only the changed
                // characters.
                searchCountryAdapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is visible only while there is text, so an empty box shows no
                // clear button.
                if(editable.toString().length() == 0){
                    imgCLose.setVisibility(View.GONE);
                }else{
                    imgCLose.setVisibility(View.VISIBLE);
                }
            }
        });

        edtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cursor becomes visible only after the user taps the field.
                edtSearch.setCursorVisible(true);
            }
        });

        imgCLose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing an already empty box is skipped. Otherwise setText("") fires the
                // watcher, which refilters with an empty query and hides the icon.
                if(!TextUtils.isEmpty(edtSearch.getText().toString()))
                {
                    edtSearch.setText("");
                }
            }
        });
    }

    private void setUI() {
        AppUtils.setToolBarAndStatusBarColor(toolbarContainer, this);
        setSupportActionBar(toolbarContainer);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        toolbar_title.setText(getString(R.string.txt_your_country));
        // The three null arguments leave the other themed views unset, so only the title gets the
        // light theme colors.
        ColorUtils.setLightThemeColors(toolbar_title, null, null, null);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_country_layout);
        // Views must be bound before setUI and setListener, because both use the bound fields.
        ButterKnife.bind(this);
        setUI();
        GenericUtilsKt.showToolbarShadow(tabBarShadowView);
        setListener();
        // The country list is read from the application cache, not loaded here, so it must already
        // be cached when this screen opens.
        initAdapter(ApplicationCache.getInstance().getCountryList().getCountries());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar back arrow finishes this screen, and the event still passes on to the
            // superclass.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clears everything the superclass saved, so a recreated activity starts without restored
        // view or fragment state.
        outState.clear();
    }
}
