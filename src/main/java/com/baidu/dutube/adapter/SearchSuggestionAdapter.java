package com.baidu.dutube.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.baidu.dutube.main.MainApplication;
import com.tfboysvideos.R;

/**
 * Adapter used to display suggestions while the user types
 */
public class SearchSuggestionAdapter extends BaseAdapter implements Filterable {

    public LayoutInflater inflater;
    // adapter data
    public String[] suggestions;
    // the filter used to retrieve the suggestions.
    private Filter filter;

    /**
     * Inflates with the application context, so the adapter holds no activity reference.
     */
    public SearchSuggestionAdapter() {
        inflater = LayoutInflater.from(MainApplication.getInstance().getApplicationContext());
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so the list shows nothing before the first setSuggestions.
        return (this.suggestions != null) ? suggestions.length : 0;
    }

    /**
     * Set the suggestions to show in the list.
     *
     * @param suggestions suggestions as an array.
     */
    public void setSuggestions(String[] suggestions) {
        // The array is kept as given, not copied; later changes to it show on the next redraw.
        this.suggestions = suggestions;
        notifyDataSetChanged();
    }

    /**
     * Filters nothing: it hands back whatever suggestions are already set, ignoring the typed
     * text.
     */
    private class SuggestionFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            results.count = getCount();
            results.values = suggestions;
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Zero results invalidate the list instead of refreshing it.
            if (filterResults.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }

    public class SuggestionViewHolder {

        public TextView nameView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // check if the view already exists and create a new one if not
        if (view == null) {
            view = inflater.inflate(R.layout.search_suggestion_item,
                    parent,
                    false);
            SuggestionViewHolder holder = new SuggestionViewHolder();
            holder.nameView = (TextView)view.findViewById(R.id.suggestion_name);
            view.setTag(holder);
        }
        // use the viewHolder approach
        SuggestionViewHolder holder = (SuggestionViewHolder)view.getTag();
        // Assumes suggestions is non-null here, which holds while getCount reports rows.
        String suggestion = suggestions[position];

        // setting the text name
        holder.nameView.setText(suggestion);

        return view;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions or no data give null instead of throwing.
        return suggestions != null && suggestions.length > position ? suggestions[position] : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row shares id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public Filter getFilter() {
        // create the suggestion filter on first use.
        if (filter == null) {
            filter = new SuggestionFilter();
        }
        return filter;
    }
}
