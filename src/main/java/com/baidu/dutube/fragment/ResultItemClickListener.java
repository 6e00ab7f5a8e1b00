package com.baidu.dutube.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.dutube.adapter.SearchAdapter;
import com.baidu.dutube.bus.PlayEvent;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.event.NetworkManager;

/**
 * A tap in the search page's list: a suggestion is searched, a result is played, with the search
 * it came from so that the detail page suggests more of that search.
 */
class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final SearchVideoFragment fragment;

    ResultItemClickListener(SearchVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's refresh header comes first, so the adapter's rows start after it.
        int index = position - fragment.resultList.getHeaderViewsCount();
        // The item is looked up by the raw position, because the list counts its header; index is
        // only the rank that is reported.
        Object item = parent.getItemAtPosition(position);
        // A String row is a suggestion: posting it as a word item runs it as a search from the
        // suggest source.
        if (item instanceof String) {
            SearchAdapter.SearchWordItem word = new SearchAdapter.SearchWordItem();
            word.word = (String) item;
            word.type = SearchVideoFragment.SOURCE_SUGGEST;
            NetworkManager.getInstance().getEventBus().post(word);
        } else if (item instanceof VideoInfo) {
            PlayEvent event = new PlayEvent((VideoInfo) item);
            event.source = "search";
            event.from = SearchVideoFragment.SEARCH_DETAILS_PAGE;
            event.label = fragment.keyword;
            // Both position and searchFilter carry the header-free index; for example, position 3
            // under one header reports 2.
            event.position = index;
            event.keyword = fragment.keyword;
            event.type = fragment.searchType;
            event.fromSearch = true;
            event.searchQuery = fragment.keyword;
            event.searchFilter = index;
            NetworkManager.getInstance().getEventBus().post(event);
        }
    }
}
