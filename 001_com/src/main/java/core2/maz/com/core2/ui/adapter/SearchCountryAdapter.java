/*
 * Rows are bound from the shown list, which starts as the very same list as countries; the filter
 * builds a new list from countries on each run and publishResults swaps it in and redraws, so the
 * full list is never modified by the adapter. A row click hides the keyboard first, then, if the
 * context is an Activity, sets the result and finishes it.
 */
package core2.maz.com.core2.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.model.Country;

/**
 * The countries of the country picker (SearchCountryActivity), filtered by the typed text (names
 * that contain it, ignoring case). Picking one closes the keyboard and ends the picker with the
 * country as its result (extra "country").
 */
public class SearchCountryAdapter extends RecyclerView.Adapter<SearchCountryAdapter.CountryViewHolder> implements Filterable {

    private final Context context;
    private final List<Country> countries;
    private final EditText edtSearch;
    /**
     * The list the rows read; replaced by each filter result.
     */
    private List<Country> shown;

    public SearchCountryAdapter(Context context, List<Country> countries, EditText edtSearch) {
        this.context = context;
        // A null list becomes an empty one, so the count is zero and filtering returns nothing
        // instead of failing.
        this.countries = countries != null ? countries : new ArrayList<>();
        this.edtSearch = edtSearch;
        this.shown = this.countries;
    }

    @NonNull
    @Override
    public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CountryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_country, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CountryViewHolder holder, int position) {
        // Positions index the filtered list, so after filtering position 0 is the first match, not
        // the first country.
        final Country country = shown.get(position);
        holder.tvTitle.setText(country.getName());
        holder.itemView.setOnClickListener(v -> onCountryPicked(country));
    }

    private void onCountryPicked(Country country) {
        if (edtSearch != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is closed through the search field's window token; a missing service is
            // skipped.
            if (imm != null) imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
        }
        // Only an Activity can return a result; with any other context a pick just closes the
        // keyboard.
        if (context instanceof Activity) {
            Intent result = new Intent();
            result.putExtra("country", country);
            ((Activity) context).setResult(Activity.RESULT_OK, result);
            ((Activity) context).finish();
        }
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Null becomes empty; the text is trimmed and lower-cased, e.g. " Fra " becomes
                // "fra", which matches "France".
                String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
                List<Country> matches = new ArrayList<>();
                for (Country country : countries) {
                    // An empty query keeps every country, even one with a null name; otherwise a
                    // null name never matches.
                    if (query.isEmpty() || (country.getName() != null
                            && country.getName().toLowerCase(Locale.getDefault()).contains(query))) {
                        matches.add(country);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Android's Filter runs performFiltering off the main thread and delivers this on
                // the main thread, so shown changes only here.
                shown = (List<Country>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    static class CountryViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;

        CountryViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }
}
