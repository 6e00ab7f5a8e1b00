/*
 * Runs a video search screen: an expandable list of history, trending words and topics when idle,
 * live suggestions while the user types, and paged video results after a search. Each request is
 * posted on the NetworkManager event bus, right after a CancelEvent tagged with this fragment, and
 * each answer comes back through one of the onEventMainThread overloads. The searching flag,
 * searchState, lastKeyword and requestIdCounter link these steps: a search blocks suggestions
 * until its response arrives, and refresh and load-more reuse the last keyword. Views are looked
 * up in onActivityCreated, which must run before any other method touches them.
 */
package com.baidu.dutube.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.dutube.adapter.SearchAdapter;
import com.baidu.dutube.adapter.SearchAdapter.SearchWordItem;
import com.baidu.dutube.adapter.SearchSuggestionAdapter;
import com.baidu.dutube.adapter.VideoListAdapter2;
import com.baidu.dutube.base.BaseFragment;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.data.dao.SearchHistoryDao;
import com.baidu.dutube.data.model.ClearHistoryEvent;
import com.baidu.dutube.data.model.SearchHistory;
import com.baidu.dutube.data.model.TopicInfo;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.data.model.result.SearchSuggest;
import com.baidu.dutube.data.model.response.VideoListData;
import com.baidu.dutube.main.MainActivity.SearchEvent;
import com.baidu.dutube.net.task.ExploreResult;
import com.baidu.dutube.request.BaseRequestHandler.CancelEvent;
import com.baidu.dutube.request.SearchRequestHandler.ExploreRequest;
import com.baidu.dutube.request.SearchRequestHandler.ExploreResponse;
import com.baidu.dutube.request.SearchRequestHandler.HotWordsResponse;
import com.baidu.dutube.request.SearchRequestHandler;
import com.baidu.dutube.request.SearchRequestHandler.SearchResponse;
import com.baidu.dutube.request.SearchRequestHandler.SuggestRequest;
import com.baidu.dutube.request.SearchRequestHandler.SuggestResponse;
import com.baidu.dutube.util.Analytics;
import com.baidu.dutube.util.Logger;
import com.baidu.dutube.util.ScreenUtils;
import com.baidu.dutube.util.SystemUtils;
import com.baidu.dutube.util.VideoCache;
import com.baidu.dutube.util.ViewUtils;
import com.baidu.dutube.widget.PullRefreshListView;
import com.tfboysvideos.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchVideoFragment extends BaseFragment implements View.OnClickListener,
        PullRefreshListView.OnRefreshListener {

    /**
     * View states passed to setViewState; searchState also holds them, and suggestion responses
     * are applied only while it is VIEW_STATE_IDLE.
     */
    static final int VIEW_STATE_IDLE = 0;
    private static final int VIEW_STATE_SHOWN = 1;
    private static final int VIEW_STATE_LOADING = 2;
    private static final int VIEW_STATE_RESULT = 3;

    public static final String SEARCH_DETAILS_PAGE = "search_details";
    public static final String SEARCH_SCREEN_PAGE = "search_screen";

    private static final int PENDING_IDLE = 0;
    private static final int PENDING_SHOWN = 1;
    private static final int PENDING_LOADING = 2;

    /**
     * Source codes sent as the "type" extra by recordSearch; doSearch uses SOURCE_INPUT for the
     * first typed search and SOURCE_MODIFY for every later one.
     */
    public static final int SOURCE_HISTORY = 5;
    public static final int SOURCE_HOTWORD = 2;
    public static final int SOURCE_TOPIC = 3;
    public static final int SOURCE_SUGGEST = 3;
    public static final int SOURCE_INPUT = -1;
    public static final int SOURCE_DEFAULT = 1;
    public static final int SOURCE_TAG = 6;
    public static final int SOURCE_MODIFY = 8;

    private ImageView searchImage;
    private TextView searchButton;
    ImageView clearButton;
    private RelativeLayout inputArea;

    EditText searchInput;
    PullRefreshListView resultList;
    ExpandableListView hotwordsList;
    VideoListAdapter2 resultAdapter;
    SearchSuggestionAdapter suggestAdapter;
    private SearchAdapter hotwordsAdapter;
    private View overlayView;
    ProgressBar progressBar;
    private ViewStub emptyStub;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private View rootView;
    /**
     * Set when a search starts; the result handler reports the time from here to the first page as
     * "search_result_load".
     */
    private long searchStartTime;
    String keyword;
    int searchType;
    /**
     * Set in loadSuggestions; the suggestion handler reports the time from here as
     * "search_sugg_load".
     */
    private long queryTime;

    /**
     * Keyword of the last new search, reused by onRefresh and onLoadMore so that extra pages
     * belong to the same query.
     */
    private String lastKeyword;
    private long requestId;

    private int pendingState = PENDING_IDLE;
    int searchState = VIEW_STATE_IDLE;

    private String[] cachedKeywords = null;
    /**
     * Chooses which analytics source doSearch reports; searchCurrent also clears it, so a later
     * typed search is reported as a modification.
     */
    private boolean firstSearch = true;
    /**
     * Passed to each search request: reset to 0 for a new search and raised by one for each
     * refresh or load-more request.
     */
    private int requestIdCounter = 0;
    /**
     * True from doSearch or searchCurrent until a SearchResponse arrives; while it is set,
     * loadSuggestions and the suggestion handler do nothing, so late suggestions can't replace a
     * pending search.
     */
    boolean searching = false;

    /**
     * Carried in a search request's extra and read back in the SearchResponse handler. requestPage
     * fills only loadMore, which decides whether a page is appended or prepended; page 0 uses
     * keyword and searchType.
     */
    public static class SearchRequest {
        public String keyword;
        public int searchType;
        public boolean loadMore;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Inflates a different layout when ScreenUtils reports a small screen; both are read through
     * the same view ids afterwards.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log("fan", "onCreateView:" + ScreenUtils.getScreenInfo());
        if (ScreenUtils.isSmallScreen()) {
            return inflater.inflate(R.layout.search_video_fragment_none, container, false);
        } else {
            return inflater.inflate(R.layout.search_video_fragment, container, false);
        }
    }

    /**
     * Finds and wires every view, then shows the idle state and requests hotwords. setViewState
     * must come after progressBar, resultList and hotwordsList are assigned, because it changes
     * all three.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        rootView = findView(R.id.search_fragment_root);
        // The top inset is applied only when SystemUtils.isNewSdk() returns false.
        if (!SystemUtils.isNewSdk()) {
            ViewUtils.applyTopInset(rootView, 0);
        }

        searchImage = (ImageView) findView(R.id.search_video_image);
        searchImage.setOnClickListener(this);
        searchButton = (TextView) findView(R.id.search_video_btn);
        searchButton.setOnClickListener(this);
        clearButton = (ImageView) findView(R.id.clear_btn);
        clearButton.setOnClickListener(this);
        inputArea = (RelativeLayout) findView(R.id.input_area);

        searchInput = (EditText) findView(R.id.input_video_name);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        suggestAdapter = new SearchSuggestionAdapter();
        // The 16-dip span (the true flag means dip units) changes only the hint's text size and
        // leaves typed text unchanged.
        String hint = context.getResources().getString(R.string.video_search_hint);
        SpannableString hintText = new SpannableString(hint);
        AbsoluteSizeSpan hintSize = new AbsoluteSizeSpan(16, true);
        hintText.setSpan(hintSize, 0, hintText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchInput.setHint(new SpannedString(hintText));
        // The cursor stays hidden until setInputFocus(true) makes it visible.
        searchInput.setCursorVisible(false);
        searchInput.setOnClickListener(new SearchInputClickListener(this));

        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

        // Registered on the root's tree observer here and removed in onDestroyView.
        layoutListener = new KeyboardLayoutListener(this, rootView);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        hotwordsList = (ExpandableListView) findView(R.id.hotwords_expand_list);
        resultList = (PullRefreshListView) findView(R.id.search_result_list);
        resultList.setVisibility(View.GONE);
        // The result list begins with load-more on and pull-to-refresh off; the search paths
        // switch these off while loading and back on when results arrive.
        resultList.setLoadMoreEnabled(true);
        resultList.setRefreshEnabled(false);
        resultList.setOnRefreshListener(this);
        resultList.setOnScrollListener(new ResultScrollListener(this));
        resultList.setOnItemClickListener(new ResultItemClickListener(this));

        progressBar = (ProgressBar) findView(R.id.search_video_progressbar);

        setViewState(VIEW_STATE_IDLE);
        loadHotwords();
    }

    /**
     * Sets the text and puts the cursor at its end; keyword must not be null, since its length is
     * read.
     */
    private void setKeyword(String keyword) {
        if (searchInput != null) {
            searchInput.setText(keyword);
            searchInput.setSelection(keyword.length());
        }
    }

    /**
     * Stores the keyword and source type in fields (performSearch copies searchType into the
     * request) and reports a "search"/"visit" event with both as extras.
     */
    private void recordSearch(String keyword, int pageType) {
        searchType = pageType;
        this.keyword = keyword;
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("wd", keyword);
        extras.put("type", String.valueOf(pageType));
        com.baidu.dutube.analytics.Analytics.reportEventWithExtras("search", "visit", extras);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Removes the layout listener added in onActivityCreated so that the observer of the old root
     * no longer keeps a reference to this fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }

    /**
     * Asks for suggestions for the typed text. It returns early for blank input or while a search
     * is running. Otherwise it empties the suggestion adapter, records the start time, turns off
     * paging and posts a SuggestRequest that carries the keyword as both query and extra tag. The
     * handler compares that tag with the current input. keyword must not be null, since it is
     * trimmed.
     */
    final void loadSuggestions(String keyword) {
        if (TextUtils.isEmpty(keyword.trim())) {
            return;
        }

        if (searching) {
            return;
        }

        if (suggestAdapter != null) {
            suggestAdapter.setSuggestions(null);
        }
        queryTime = System.currentTimeMillis();

        resultList.setLoadMoreEnabled(false);
        resultList.setRefreshEnabled(false);

        CancelEvent cancelEvent = new CancelEvent(this);
        NetworkManager.getInstance().getEventBus().post(cancelEvent);

        SuggestRequest request = new SuggestRequest(this, keyword, keyword);
        NetworkManager.getInstance().getEventBus().post(request);
    }

    /**
     * Shows suggestions only when the fragment is attached and visible, no search is running and
     * searchState is idle. The extra tag must equal the current input, so an answer for an older
     * prefix is dropped: typing "ab" and then "abc" makes the "ab" answer miss. Its load time is
     * still reported.
     */
    public void onEventMainThread(SuggestResponse response) {
        if (isUnavailable())
            return;

        if (searching)
            return;

        if (searchState != VIEW_STATE_IDLE) {
            return;
        }

        setEmptyViewVisible(false);

        resultList.setLoadMoreEnabled(false);
        resultList.setRefreshEnabled(false);

        if (response.success) {
            SearchSuggest suggests = (SearchSuggest) response.payload;

            Object tag = response.request.extra;
            if (tag != null) {
                String kw = tag.toString();
                // An empty tag means nothing was typed, so the hotwords list is shown in place of
                // results.
                if (TextUtils.isEmpty(kw)) {
                    resultList.setVisibility(View.GONE);
                    hotwordsList.setVisibility(View.VISIBLE);
                } else {
                    if (kw.equals(searchInput.getText().toString())) {
                        // An empty suggestion list leaves whatever is on screen unchanged.
                        if (suggests.suggestions == null || suggests.suggestions.length == 0) {
                            return;
                        }

                        suggestAdapter.setSuggestions(suggests.suggestions);
                        resultList.setVisibility(View.VISIBLE);
                        resultList.setLoadMoreEnabled(false);
                        resultList.setRefreshEnabled(false);
                        hotwordsList.setVisibility(View.GONE);
                        // The result list also shows suggestions, by swapping in the suggestion
                        // adapter; the result handler later swaps resultAdapter back.
                        resultList.setAdapter(suggestAdapter);
                    }

                    if (queryTime > 0) {
                        com.baidu.dutube.analytics.Analytics.reportPageStay("search_sugg_load", System.currentTimeMillis() - queryTime);
                    }
                }
            }
        }
    }

    /**
     * Fills the input with the item's word and takes its type as the search source, then searches
     * through searchCurrent, which skips recordSearch and so keeps this type.
     */
    public void onEventMainThread(SearchWordItem item) {
        setKeyword(item.word);
        keyword = item.word;
        searchType = item.type;
        hideKeyboard();
        searchCurrent();
    }

    /**
     * Starts a new search for page 0. It returns for empty input and does nothing for
     * whitespace-only input. It clears suggestions and old results, saves the keyword to history,
     * shows the loading state and the cancel button, and turns off paging until results arrive.
     * Because requestIdCounter is reset to 0, the response is handled as a new search.
     */
    final void performSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (keyword.trim().length() != 0) {
            if (suggestAdapter != null) {
                suggestAdapter.setSuggestions(null);
            }
            // The clear button stays hidden while loading and reappears in the SearchResponse
            // handler.
            clearButton.setVisibility(View.GONE);

            setEmptyViewVisible(false);

            hideKeyboard();
            saveHistory(keyword);

            CancelEvent cancelEvent = new CancelEvent(this);
            NetworkManager.getInstance().getEventBus().post(cancelEvent);
            if (resultAdapter != null) {
                resultAdapter.setItemArray(null);
            }
            setViewState(VIEW_STATE_LOADING);
            SearchRequest rdata = new SearchRequest();
            rdata.searchType = searchType;
            rdata.keyword = keyword;
            requestIdCounter = 0;

            lastKeyword = keyword;
            resultList.setLoadMoreEnabled(false);
            resultList.setRefreshEnabled(false);
            showCancelButton();
            // rdata travels as the request's extra; for page 0 the response checks its keyword
            // against the input.
            SearchRequestHandler.SearchRequest request = new SearchRequestHandler.SearchRequest(this, rdata,
                    requestIdCounter, keyword);
            NetworkManager.getInstance().getEventBus().post(request);
        }
    }

    /**
     * Requests another page of the last search. The counter rises first, so the first extra page
     * after a new search is 1. Only loadMore is set in rdata, because pages after 0 are merged
     * without reading its keyword or type.
     */
    private void requestPage(String keyword, boolean loadMore) {
        requestIdCounter++;
        SearchRequest rdata = new SearchRequest();
        rdata.loadMore = loadMore;
        SearchRequestHandler.SearchRequest request = new SearchRequestHandler.SearchRequest(this, rdata,
                requestIdCounter, keyword);
        NetworkManager.getInstance().getEventBus().post(request);
    }

    /**
     * Hides the soft keyboard using the window token of the focused view. If no view has focus, or
     * the fragment is detached, the call throws inside the try, is printed, and clearFocus is
     * skipped.
     */
    final void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            if (searchInput != null) {
                searchInput.clearFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            hideKeyboard();
        }
    }

    /**
     * Handles every search page. searching is cleared and searchState set to VIEW_STATE_LOADING
     * before the availability check, so a response that arrives while hidden still unblocks
     * suggestions. searchState then stays non-idle until the clear button resets it, so
     * suggestions are ignored while results show. A failed response falls back to the hotwords
     * list.
     */
    public void onEventMainThread(SearchResponse response) {
        searching = false;
        searchState = VIEW_STATE_LOADING;

        if (isUnavailable())
            return;

        clearButton.setVisibility(View.VISIBLE);
        resultList.setLoadMoreEnabled(true);
        resultList.setRefreshEnabled(false);

        setViewState(VIEW_STATE_RESULT);
        if (response.success) {
            VideoInfo[] videos;
            Analytics.trackScreen("se_result_screen");
            Analytics.trackEvent(SEARCH_DETAILS_PAGE, "visit", "search");

            String inputText = null;
            Editable editable = searchInput.getText();
            if (editable != null) {
                inputText = editable.toString();
            }
            SearchRequestHandler.SearchRequest request = (SearchRequestHandler.SearchRequest) response.request;
            // Page 0 is the first page of a new search. Any other page is a refresh or load-more
            // page, which is merged into the cached list below.
            int pageNum = request.getPageNum();
            if (pageNum == 0) {
                SearchRequest sr = (SearchRequest) request.extra;
                // A page-0 answer is shown only if its keyword still equals the input; if the user
                // changed or cleared the text meanwhile, hotwords are shown in its place.
                if (TextUtils.isEmpty(inputText) || !sr.keyword.equals(inputText)) {
                    resultList.setVisibility(View.GONE);
                    hotwordsList.setVisibility(View.VISIBLE);
                    return;
                }

                videos = ((VideoListData) response.payload).videos;
                // No videos for a new search shows the empty view in place of the list.
                if (videos == null || videos.length == 0) {
                    setEmptyViewVisible(true);
                    resultList.setVisibility(View.GONE);
                    return;
                }

                setEmptyViewVisible(false);
                resultList.setVisibility(View.VISIBLE);
                setInputFocus(false);
                // The adapter is created once with the keyword and type of the first search that
                // needed it and is reused for later searches.
                if (resultAdapter == null) {
                    resultAdapter = new VideoListAdapter2(true, sr.keyword, sr.searchType);
                }
                // The cache holds the full current list; later pages are merged into it, not into
                // the adapter.
                VideoCache.searchResults.setItems(videos);

                resultList.setAdapter(resultAdapter);
                resultAdapter.setItemArray(videos);

                if (searchStartTime > 0) {
                    com.baidu.dutube.analytics.Analytics.reportPageStay("search_result_load", System.currentTimeMillis() - searchStartTime);
                }
                return;
            }

            resultList.stopRefresh();
            resultList.stopLoadMore();

            // Builds a new array of old plus new items. For example, with 20 cached videos and a
            // page of 10, load-more gives 30 with the new 10 at indices 20 to 29, and refresh
            // gives 30 with the new 10 at indices 0 to 9. An empty or missing cache counts as
            // length 0.
            VideoInfo[] orgItems = VideoCache.searchResults.getItems();
            if (response.success) {
                videos = ((VideoListData) response.payload).videos;
                int orgLen = 0;
                if (orgItems != null && orgItems.length > 0) {
                    orgLen = orgItems.length;
                } else {
                    orgItems = new VideoInfo[0];
                }
                // An empty page switches off both load-more and refresh for this result list.
                if (videos == null || videos.length == 0) {
                    resultList.setLoadMoreEnabled(false);
                    resultList.setRefreshEnabled(false);
                } else {
                    SearchRequest pdRequest = (SearchRequest) request.extra;
                    if (resultAdapter != null) {
                        VideoInfo[] newItems = new VideoInfo[videos.length + orgLen];
                        int newLen = videos.length;
                        if (pdRequest.loadMore) {
                            System.arraycopy(orgItems, 0, newItems, 0, orgItems.length);
                            System.arraycopy(videos, 0, newItems, orgLen, newLen);
                        } else { //refresh
                            System.arraycopy(videos, 0, newItems, 0, newLen);
                            System.arraycopy(orgItems, 0, newItems, newLen, orgItems.length);
                        }

                        VideoCache.searchResults.setItems(newItems);
                        resultAdapter.setItemArray(newItems);
                    }
                }
            }
        } else { // go hotwords
            resultList.setVisibility(View.GONE);
            hotwordsList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels earlier requests for this fragment and asks for the explore data (hot words and
     * topics).
     */
    private void loadHotwords() {
        CancelEvent cancelEvent = new CancelEvent(this);
        NetworkManager.getInstance().getEventBus().post(cancelEvent);

        ExploreRequest request = new ExploreRequest(null, this);
        NetworkManager.getInstance().getEventBus().post(request);
    }

    /**
     * Builds the idle-screen groups from the explore data. Titles are added in the order history,
     * trending, topics, so a group appears only when its data is non-empty. Afterwards the list is
     * shown with every group expanded. A failed response leaves the screen unchanged.
     */
    public void onEventMainThread(ExploreResponse response) {
        if (isUnavailable())
            return;

        if (!response.success) {
            return;
        }

        Analytics.trackEvent(SEARCH_DETAILS_PAGE, "hotwords_visit", null);
        Analytics.trackScreen("hotwords_screen");
        Analytics.trackScreen("topic_screen");
        com.baidu.dutube.analytics.Analytics.reportEvent("taglist", "visit");

        setEmptyViewVisible(false);

        ExploreResult hotwordsData = (ExploreResult) response.payload;
        List<String> groupTitles = new ArrayList<String>();

        // history hotwords
        List<SearchWordItem> historyItems = buildHotwordGroups(groupTitles);

        //trending
        List<SearchWordItem> hotwords = null;
        List<String> rawHotWords = hotwordsData.hotWords;
        // When there are no hot words, hotwords stays null and the loop below does not run, so the
        // adapter receives null.
        if (rawHotWords.size() > 0) {
            hotwords = new ArrayList<SearchWordItem>(2);
            groupTitles.add(appContext.getString(R.string.search_hotwords_trending));
        }
        // Pairs raw hot words into rows: even index as word, next index as subtitle. Five words
        // give rows (0,1), (2,3) and (4), with no subtitle in the last.
        for (int i = 0; i < rawHotWords.size(); i += 2) {
            SearchWordItem item = new SearchWordItem();
            item.word = rawHotWords.get(i);
            if (i + 1 < rawHotWords.size())
                item.subtitle = rawHotWords.get(i + 1);
            hotwords.add(item);
        }

        // topics
        List<TopicInfo> topics = hotwordsData.topics;
        if (topics.size() > 0) {
            groupTitles.add(appContext.getString(R.string.search_topic_title));
        }
        hotwordsAdapter = new SearchAdapter();
        hotwordsAdapter.setGroupTitles(groupTitles);
        hotwordsAdapter.setHistoryWords(historyItems);
        hotwordsAdapter.setHotWords(hotwords);
        hotwordsAdapter.setTopics(topics);

        hotwordsList.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.GONE);
        // Removing the group indicator and expanding every group keeps all sections open.
        hotwordsList.setGroupIndicator(null);
        hotwordsList.setOnGroupClickListener(new HotwordsGroupClickListener(this));
        hotwordsList.setAdapter(hotwordsAdapter);
        int groupCount = hotwordsAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            hotwordsList.expandGroup(i);
        }
    }

    /**
     * Packs up to four history entries into at most two rows, each with a word and a subtitle.
     * Example: 3 entries give rows (0,1) and (2). When history exists, it puts the history title
     * at index 0 of groupTitles. When groupTitles is null or already filled, it instead rebuilds a
     * live adapter that has fewer than 3 groups and no history group yet so that it gains one, and
     * then returns null.
     */
    private List<SearchWordItem> buildHotwordGroups(List<String> groupTitles) {
        List<SearchHistory> historyItems = SearchHistoryDao.queryAll();
        List<SearchWordItem> history = new ArrayList<SearchWordItem>(2);
        // Entries after the fourth are ignored; which four show depends on the order queryAll
        // returns.
        if (historyItems.size() >= 4) {
            SearchWordItem item = new SearchWordItem();
            item.word = restoreQuotes(historyItems.get(0).keywords);
            item.subtitle = restoreQuotes(historyItems.get(1).keywords);
            history.add(item);

            item = new SearchWordItem();
            item.word = restoreQuotes(historyItems.get(2).keywords);
            item.subtitle = restoreQuotes(historyItems.get(3).keywords);
            history.add(item);
        } else {
            switch (historyItems.size()) {
            case 1:
                SearchWordItem item = new SearchWordItem();
                item.word = restoreQuotes(historyItems.get(0).keywords);
                history.add(item);
                break;
            case 2:
                item = new SearchWordItem();
                item.word = restoreQuotes(historyItems.get(0).keywords);
                item.subtitle = restoreQuotes(historyItems.get(1).keywords);
                history.add(item);
                break;
            case 3:
                item = new SearchWordItem();
                item.word = restoreQuotes(historyItems.get(0).keywords);
                item.subtitle = restoreQuotes(historyItems.get(1).keywords);
                history.add(item);

                item = new SearchWordItem();
                item.word = restoreQuotes(historyItems.get(2).keywords);
                history.add(item);
                break;
            default:
                break;
            }
        }

        // With no history at all, no title is added and the empty list is returned.
        if (historyItems.size() > 0) {
            String historyTitle = appContext.getString(R.string.search_divider_history);
            if (groupTitles != null && groupTitles.size() == 0) {
                groupTitles.add(0, historyTitle);
            } else if (hotwordsAdapter != null && hotwordsAdapter.getGroupCount() < 3
                    && !hotwordsAdapter.getGroupTitles().contains(historyTitle)) {
                // Only reached when groupTitles is null or non-empty, which in this file means a
                // call from saveHistory. The old title list is edited in place and handed to the
                // new adapter, and the list view gets that adapter.
                List<String> titles = hotwordsAdapter.getGroupTitles();
                titles.add(0, historyTitle);
                List<SearchWordItem> hotwords = hotwordsAdapter.getHotWords();
                List<TopicInfo> topics = hotwordsAdapter.getTopics();
                hotwordsAdapter = new SearchAdapter();
                hotwordsAdapter.setGroupTitles(titles);
                hotwordsAdapter.setHistoryWords(history);
                hotwordsAdapter.setHotWords(hotwords);
                hotwordsAdapter.setTopics(topics);
                hotwordsList.setAdapter(hotwordsAdapter);
                int groupCount = hotwordsAdapter.getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    hotwordsList.expandGroup(i);
                }
                // The rebuilt adapter already holds the history rows, so null tells saveHistory
                // not to set them again.
                history = null;

            }
        }

        return history;
    }

    /**
     * Receives HotWordsResponse events but changes nothing beyond the availability check.
     */
    public void onEventMainThread(HotWordsResponse response) {
        if (isUnavailable())
            return;

    }

    /**
     * Handles the three header controls by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_video_btn) {
            // The search button acts only while it shows the cancel text set by showCancelButton:
            // it hides the keyboard and posts a SearchEvent with visible false.
            if (searchButton.getText().equals(appContext.getString(R.string.cancel))) {
                hideKeyboard();
                SearchEvent event = new SearchEvent();
                event.visible = false;
                NetworkManager.getInstance().getEventBus().post(event);
            }
        } else if (v.getId() == R.id.clear_btn) {
            Analytics.trackEvent(SEARCH_DETAILS_PAGE, "hotwords_visit", null);
            Analytics.trackScreen("hotwords_screen");
            Analytics.trackScreen("topic_screen");
            setEmptyViewVisible(false);
            searchInput.setText("");
            clearButton.setVisibility(View.GONE);
            searchState = VIEW_STATE_IDLE;
            hotwordsList.setVisibility(View.VISIBLE);
            if (suggestAdapter != null) {
                suggestAdapter.setSuggestions(null);
            }
        } else if (v.getId() == R.id.search_video_image) {
            doSearch();
        }
    }

    /**
     * Always requests focus; the argument only controls whether the cursor is shown.
     */
    private void setInputFocus(boolean hasFocus) {
        if (searchInput != null) {
            searchInput.requestFocus();
            searchInput.setCursorVisible(hasFocus);
        }
    }

    /**
     * Runs a search for the typed text. It returns on blank input, sets searching before the
     * request so that suggestions are blocked, records the source (input the first time, modify
     * after) and hands the untrimmed text to performSearch.
     */
    final void doSearch() {

        String keyword = searchInput.getText().toString();
        if (TextUtils.isEmpty(keyword.trim())) {
            return;
        }

        searching = true;
        searchState = VIEW_STATE_SHOWN;
        searchStartTime = System.currentTimeMillis();
        setInputFocus(false);
        setEmptyViewVisible(false);
        Analytics.trackEvent(SEARCH_DETAILS_PAGE, "search_times", "");
        if (firstSearch) {
            firstSearch = false;
            recordSearch(keyword, SOURCE_INPUT);
            Analytics.trackEvent(SEARCH_DETAILS_PAGE, "common_se_click", "");
        } else {
            recordSearch(keyword, SOURCE_MODIFY);
            Analytics.trackEvent(SEARCH_DETAILS_PAGE, "modify_click", "");
        }

        setViewState(VIEW_STATE_LOADING);

        performSearch(keyword);
    }

    /**
     * Like doSearch, but for a keyword already put in the input by the SearchWordItem handler. It
     * skips recordSearch so the item's type is kept, and its emptiness check does not trim.
     */
    private void searchCurrent() {
        String keyword = searchInput.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        Analytics.trackEvent(SEARCH_DETAILS_PAGE, "search_times", "");

        searching = true;
        searchState = VIEW_STATE_SHOWN;
        if (firstSearch) {
            firstSearch = false;
        }
        searchStartTime = System.currentTimeMillis();

        setInputFocus(false);
        setEmptyViewVisible(false);

        setViewState(VIEW_STATE_LOADING);

        performSearch(keyword);
    }

    /**
     * Lazily inflates the empty-result stub on the first call; emptyStub stays non-null
     * afterwards, so later calls only toggle the inflated view. If the layout has no such stub,
     * the call does nothing.
     */
    private void setEmptyViewVisible(boolean visible) {
        if (emptyStub == null) {
            emptyStub = (ViewStub) findView(R.id.stub_search_empty);
            if (emptyStub == null) {
                return;
            }

            emptyStub.inflate();
        }

        View empty = findView(R.id.search_stub_result);
        if (empty != null) {
            empty.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    final void showCancelButton() {
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setText(R.string.cancel);
        searchImage.setVisibility(View.GONE);
    }

    final void hideCancelButton() {
        searchButton.setVisibility(View.GONE);
        searchImage.setVisibility(View.VISIBLE);
    }

    /**
     * Shows one of three areas: progress bar, result list or hotwords list. Idle and shown states
     * pick by content: a result list with count 0 shows hotwords, otherwise results. Unknown
     * states change nothing.
     */
    private void setViewState(int state) {
        switch (state) {
        case VIEW_STATE_IDLE:
        case VIEW_STATE_SHOWN:
            progressBar.setVisibility(View.GONE);
            if (resultList.getCount() == 0) {
                resultList.setVisibility(View.GONE);
                hotwordsList.setVisibility(View.VISIBLE);
            } else {
                resultList.setVisibility(View.VISIBLE);
                hotwordsList.setVisibility(View.GONE);
            }
            break;
        case VIEW_STATE_LOADING: // searching
            progressBar.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
            hotwordsList.setVisibility(View.GONE);
            break;
        case VIEW_STATE_RESULT:
            progressBar.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
            hotwordsList.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    /**
     * Saves the keyword with single quotes turned into double quotes, then refreshes the history
     * rows. With null titles, buildHotwordGroups either rebuilds the adapter itself and returns
     * null, or returns the rows for this existing adapter.
     */
    private void saveHistory(String keywords) {
        SearchHistory data = new SearchHistory();
        data.keywords = normalizeQuotes(keywords);
        SearchHistoryDao.insert(data);

        List<SearchWordItem> history = buildHotwordGroups(null);
        if (hotwordsAdapter != null && history != null) {
            hotwordsAdapter.setHistoryWords(history);
            hotwordsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Used before saving: "it's" is stored as it"s.
     */
    private String normalizeQuotes(String keyword) {
        if (keyword.contains("'")) {
            return keyword.replace("'", "\"");
        }

        return keyword;
    }

    /**
     * Used when reading history back: it"s shows as it's. A keyword that held a real double quote
     * also comes back with a single quote.
     */
    public String restoreQuotes(String keyword) {
        if (keyword.contains("\"")) {
            return keyword.replace("\"", "'");
        }
        return keyword;
    }

    /**
     * A ClearHistoryEvent clears all history. The adapter is rebuilt without the history group
     * title, which is the first one whenever history existed.
     */
    public void onEventMainThread(ClearHistoryEvent event) {
        // Deletes all stored history, then rebuilds the hotwords adapter only if one exists.
        cachedKeywords = null;
        SearchHistoryDao.deleteAll();
        if (hotwordsAdapter != null) {
            List<String> titles = hotwordsAdapter.getGroupTitles();
            // Copies the titles so that the old adapter's list is left untouched.
            List<String> newtitles = new ArrayList<String>(titles);
            if (!newtitles.isEmpty() && newtitles.get(0).equals(appContext.getString(R.string.search_divider_history))) {
                newtitles.remove(0);
            }

            // The new adapter gets no history words, and hot words and topics only when non-empty,
            // so it matches the shortened title list.
            SearchAdapter adapter = new SearchAdapter();
            adapter.setGroupTitles(newtitles);
            List<SearchWordItem> hotwords = hotwordsAdapter.getHotWords();
            if (hotwords != null && hotwords.size() > 0) {
                adapter.setHotWords(hotwords);
            }
            List<TopicInfo> topics = hotwordsAdapter.getTopics();
            if (topics != null && topics.size() > 0) {
                adapter.setTopics(topics);
            }

            hotwordsList.setAdapter(adapter);
            int groupCount = adapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                hotwordsList.expandGroup(i);
            }

            hotwordsAdapter = adapter;
        }

    }

    /**
     * True when the fragment is detached or hidden; the response handlers drop their events in
     * that case, so nothing is shown later from them.
     */
    private boolean isUnavailable() {
        return !isAdded() || isHidden();
    }

    /**
     * Asks for a page with loadMore false, whose videos the result handler puts ahead of the
     * cached ones; it does nothing before any search.
     */
    @Override
    public void onRefresh() {
        if (!TextUtils.isEmpty(lastKeyword)) {
            Analytics.trackEvent(SEARCH_DETAILS_PAGE, "refresh", "search");
            com.baidu.dutube.analytics.Analytics.reportEvent("search", "refresh");
            requestPage(lastKeyword, false);
        }
    }

    /**
     * Asks for a page with loadMore true, whose videos are appended after the cached ones; it does
     * nothing before any search.
     */
    @Override
    public void onLoadMore() {
        if (!TextUtils.isEmpty(lastKeyword)) {
            Analytics.trackEvent(SEARCH_DETAILS_PAGE, "loadmore", "search");
            com.baidu.dutube.analytics.Analytics.reportEvent("search", "load");
            requestPage(lastKeyword, true);
        }
    }

}
