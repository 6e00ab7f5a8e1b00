/*
 * Drives the search page of a freshly started MainActivity through clicks, typed text and editor
 * actions, then checks what is on screen, what the list adapters count and what SearchHistoryDao
 * holds. Before each test, setUp sets the language to English and then starts the app, and
 * tearDown destroys the activity afterwards. One test restarts the app in Portuguese and replaces
 * both fields. Screen checks go through shown, which gathers the visible texts of a view tree
 * depth first, and through row and tapRow, which find a line by its exact text and tap it. After
 * each action that loads data, the tests wait through StandIn.idleUntil with a condition or
 * StandIn.idleFor with a time.
 */
package com.baidu.dutube.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.dutube.StandIn;
import com.baidu.dutube.data.dao.SearchHistoryDao;
import com.baidu.dutube.data.model.SearchHistory;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.main.MainActivity;
import com.baidu.dutube.request.SearchRequestHandler.SearchResponse;
import com.baidu.dutube.request.SearchRequestHandler.SuggestResponse;
import com.baidu.dutube.util.LocaleManager;
import com.baidu.dutube.widget.DutubeCustomTitle;
import com.tfboysvideos.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The search page as a user meets it from the app's start, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * The idle page's texts in the order shown when no history is stored, with group titles and
     * their words interleaved, so tests compare whole prefixes of shown(...) against it.
     */
    private static final List<String> TRENDING = Arrays.asList("Trending", "guitar",
            "acoustic sessions", "comedy", "stand-up and pranks", "piano", "covers", "Topics",
            "Live concerts");

    /**
     * Replaced when a test restarts the app in another language; the helpers read this field and
     * the one below each time and keep no reference of their own.
     */
    private ActivityController<MainActivity> app;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The language is set before startApp so the pages load the English words that TRENDING
        // and the other literal texts expect.
        LocaleManager.setLanguage("en");
        app = StandIn.startApp();
        activity = app.get();
    }

    @After
    public void tearDown() {
        app.destroy();
    }

    private Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Walks the tree depth first, adding a TextView's text before its children's texts. A view
     * that is not VISIBLE is skipped together with all its children, so a GONE group hides every
     * row inside it. For example, a visible group holding TextView "a" and a GONE TextView "b"
     * yields ["a"].
     */
    private static void texts(View v, List<String> out) {
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The texts that view shows, in order; none when it is hidden. */
    private static List<String> shown(View view) {
        List<String> out = new ArrayList<String>();
        // isShown also checks the ancestors, which texts does not, so a visible view inside a
        // hidden parent yields an empty list.
        if (view.isShown()) {
            texts(view, out);
        }
        return out;
    }

    private List<String> shown(int id) {
        return shown(view(id));
    }

    /** The first shown view of view id that shows text. */
    private View row(int id, String text) {
        ArrayList<View> views = new ArrayList<View>();
        // FIND_VIEWS_WITH_TEXT matches by containment, ignoring case, so "guitar" also returns
        // "Acoustic guitar session"; the loop keeps only a shown view whose text equals the word
        // exactly.
        view(id).findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : views) {
            if (v.isShown() && ((TextView) v).getText().toString().equals(text)) {
                return v;
            }
        }
        // The failure message lists what the view does show, so a missing row is easy to spot.
        throw new AssertionError("no " + text + " in " + shown(id));
    }

    private void openSearch(View icon) throws Exception {
        icon.performClick();
        // Waiting for "Trending" means the hot words have arrived; that holds only where the
        // server sends them, so the Portuguese test waits on the adapter instead.
        StandIn.idleUntil(() -> shown(R.id.hotwords_expand_list).contains("Trending"));
    }

    private View titleSearchIcon() {
        return ((DutubeCustomTitle) view(R.id.title)).getSearchIcon();
    }

    private EditText input() {
        return (EditText) view(R.id.input_video_name);
    }

    private ListView list() {
        return (ListView) view(R.id.search_result_list);
    }

    /** Waits for the spinner of a search to go. */
    private void searched() throws Exception {
        // Only GONE counts as finished; a spinner that never appeared is also GONE, so the
        // condition already holds when no search started.
        StandIn.idleUntil(() -> view(R.id.search_video_progressbar).getVisibility() == View.GONE);
    }

    private void search(String word) throws Exception {
        input().setText(word);
        view(R.id.search_video_image).performClick();
        searched();
    }

    private void tapRow(String text) {
        ListView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i)).contains(text)) {
                // Child i is counted from the top of the scrolled window, so its adapter position
                // adds getFirstVisiblePosition; with positions 5 to 9 on screen, child 2 is
                // position 7. The position is passed as the id too.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, position);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + shown(list));
    }

    /**
     * Each word is inserted in turn, so the last one is the newest; store("drums", "piano") shows
     * piano above drums on the idle page.
     */
    private static void store(String... words) {
        for (String word : words) {
            SearchHistory history = new SearchHistory();
            history.keywords = word;
            SearchHistoryDao.insert(history);
        }
    }

    @Test
    public void opensFromTitleMeAndTopicPagesAndCancelOrBackCloses() throws Exception {
        // The cancel button search_video_btn closes the page, leaving no fragment under the search
        // tag.
        openSearch(titleSearchIcon());
        input().performClick();
        view(R.id.search_video_btn).performClick();
        StandIn.idleFor(100);
        assertNull(fragment(MainActivity.searchFragmentTag));

        ((DutubeCustomTitle) view(R.id.title)).getDotIcon().performClick();
        StandIn.idleFor(100);
        // The dot icon opens a PopupWindow, reached through the application's shadow; its
        // mine_pop_icon opens the Me page, which has its own search entry me_search.
        PopupWindow menu = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.mine_pop_icon).performClick();
        StandIn.idleFor(100);
        openSearch(view(R.id.me_search));
        activity.onBackPressed();
        StandIn.idleFor(100);
        assertNull(fragment(MainActivity.searchFragmentTag));
        assertNotNull(fragment(MainActivity.meFragmentTag));

        // A TabEvent with tabIndex 1, posted on the NetworkManager bus, brings up the page whose
        // topic_title bar has the next search icon.
        MainActivity.TabEvent found = new MainActivity.TabEvent();
        found.tabIndex = 1;
        NetworkManager.getInstance().getEventBus().post(found);
        StandIn.idleFor(100);
        openSearch(((DutubeCustomTitle) view(R.id.topic_title)).getSearchIcon());
        activity.onBackPressed();
        StandIn.idleFor(100);
        assertNull(fragment(MainActivity.searchFragmentTag));
    }

    @Test
    public void idlePageShowsTrendingWordsTopicsAndStoredSearches() throws Exception {
        openSearch(titleSearchIcon());
        // Only the first TRENDING.size() texts are compared, since the page shows more below them.
        assertEquals(TRENDING, shown(R.id.hotwords_expand_list).subList(0, TRENDING.size()));
        assertFalse(view(R.id.delete_history_btn).isShown());
        view(R.id.search_video_btn).performClick();
        StandIn.idleFor(100);

        store("drums", "piano");
        openSearch(titleSearchIcon());
        List<String> idle = shown(R.id.hotwords_expand_list);
        // Stored history comes first, under its own title and newest on top, which pushes the
        // trending texts to positions 3 to 7.
        assertEquals(Arrays.asList("Search history", "piano", "drums"), idle.subList(0, 3));
        assertEquals(TRENDING.subList(0, 5), idle.subList(3, 8));
        // The delete button shows only when history is stored; it was hidden before store was
        // called.
        assertTrue(view(R.id.delete_history_btn).isShown());
    }

    @Test
    public void typingShowsSuggestionsAndTappingOneSearchesIt() throws Exception {
        openSearch(titleSearchIcon());
        // A reply for text that has left the box is dropped.
        StandIn.await(SuggestResponse.class, null, () -> {
            input().setText("pia");
            input().setText("  ");
        });
        // The box ends on two spaces, so no suggestion list may show and the idle page stays.
        assertFalse(list().isShown());
        assertTrue(shown(R.id.hotwords_expand_list).contains("Trending"));
        // spaces are no word to search
        view(R.id.search_video_image).performClick();
        // Checked without waiting: a search made of blanks must not even show the spinner.
        assertEquals(View.GONE, view(R.id.search_video_progressbar).getVisibility());

        input().setText("gui");
        // Suggestions appear in search_result_list, the same list that results use.
        StandIn.idleUntil(() -> list().isShown());
        assertEquals(Arrays.asList("guitar", "Acoustic guitar session",
                "Guitar lesson for beginners", "Guitar and voice unplugged"), shown(list()));
        tapRow("Guitar lesson for beginners");
        searched();
        assertEquals("Guitar lesson for beginners", input().getText().toString());
        assertTrue(shown(list()).contains("Guitar lesson for beginners"));
        // Two rows of the adapter are not results, so an adapter count of 3 means the tapped
        // suggestion found one video.
        assertEquals(1, list().getAdapter().getCount() - 2);
    }

    @Test
    public void searchShowsResultsLoadsMoreAtTheEndAndSavesTheWord() throws Exception {
        openSearch(titleSearchIcon());
        search("the");
        final ListView list = list();
        assertTrue(list.isShown());
        // 22 rows in the list mean 20 results, the first page.
        assertEquals(20, list.getCount() - 2);
        assertEquals("the", SearchHistoryDao.queryAll().get(0).keywords);

        // Selecting index getCount() - 2, the last result, reaches the end of the list; the
        // selection is made inside StandIn.await for a SearchResponse, the reply that brings the
        // next page.
        StandIn.await(SearchResponse.class, null, () -> list.setSelection(list.getCount() - 2));
        // The next page adds one result, making 21.
        StandIn.idleUntil(() -> list.getCount() - 2 == 21);
        // Reaching the end again and waiting 300 ms still leaves 21, so no further page is loaded.
        list.setSelection(list.getCount() - 2);
        StandIn.idleFor(300);
        assertEquals(21, list.getCount() - 2);

        input().setText("zzz");
        // The IME search action starts the search the same way the button does.
        input().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        searched();
        assertEquals(Arrays.asList("No videos found"), shown(R.id.search_stub_result));
        assertFalse(list.isShown());
        // clear_btn empties the box and returns to the idle page, where history lists zzz above
        // the, although zzz found nothing.
        view(R.id.clear_btn).performClick();
        StandIn.idleFor(100);
        assertEquals(Arrays.asList("Search history", "zzz", "the", "Trending"),
                shown(R.id.hotwords_expand_list).subList(0, 4));
    }

    @Test
    public void tappingWordsSearchesThemTopicOpensItsPageAndResultPlays() throws Exception {
        store("piano");
        openSearch(titleSearchIcon());
        // The cover sits beside the topic's title text; getParent reaches the row that holds both.
        View cover = (View) row(R.id.hotwords_expand_list, "Funny moments").getParent();
        cover.findViewById(R.id.search_group_topic_cover).performClick();
        StandIn.idleUntil(() -> shown(R.id.topic_detail_root).contains("Office pranks"));
        assertTrue(shown(R.id.topic_detail_root).contains("Funny moments"));
        activity.onBackPressed();
        StandIn.idleFor(100);
        // Back from the topic page removes its fragment.
        assertNull(fragment(MainActivity.videoTopicFragmentTag));

        row(R.id.hotwords_expand_list, "guitar").performClick();
        searched();
        assertEquals("guitar", input().getText().toString());
        assertTrue(shown(list()).contains("Guitar and voice unplugged"));
        // Clearing brings back the idle page so the history word can be tapped next.
        view(R.id.clear_btn).performClick();

        row(R.id.hotwords_expand_list, "piano").performClick();
        searched();
        assertEquals("piano", input().getText().toString());
        tapRow("Violin and piano duet");
        // "More from this search" appears once the detail page has loaded; its first shown text is
        // then the video's title.
        StandIn.idleUntil(() -> shown(fragment(MainActivity.videoDetailTag).getView())
                .contains("More from this search"));
        assertEquals("Violin and piano duet",
                shown(fragment(MainActivity.videoDetailTag).getView()).get(0));
    }

    @Test
    public void searchesWhereTheServerHasNoHotWordsOrTopicsGiveOneHistoryTitle() throws Exception {
        // The app is rebuilt in Portuguese, for which the server has no hot words or topics.
        app.destroy();
        LocaleManager.setLanguage("pt");
        app = StandIn.startApp();
        activity = app.get();
        // Clicked directly rather than through openSearch, since "Trending" would never show here.
        titleSearchIcon().performClick();
        // the server's empty hot words and topics
        StandIn.idleUntil(() -> ((ExpandableListView) view(R.id.hotwords_expand_list))
                .getExpandableListAdapter() != null);
        // Two searches store two words, yet the page builds a single history group for them.
        search("samba");
        search("domingo");
        // the hot words page, under the results, has the one history group
        assertEquals(1, ((ExpandableListView) view(R.id.hotwords_expand_list))
                .getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void clearingHistoryEmptiesPageAndDeviceAndClearButtonEmptiesBox() throws Exception {
        store("drums");
        openSearch(titleSearchIcon());
        // Deleting history brings back the plain trending list and empties the table on the
        // device.
        view(R.id.delete_history_btn).performClick();
        StandIn.idleFor(100);
        assertEquals(TRENDING, shown(R.id.hotwords_expand_list).subList(0, TRENDING.size()));
        assertTrue(SearchHistoryDao.queryAll().isEmpty());

        input().setText("drums");
        // clear_btn shows only while the box holds text, and it hides again once it has emptied
        // the box.
        assertTrue(view(R.id.clear_btn).isShown());
        view(R.id.clear_btn).performClick();
        assertEquals("", input().getText().toString());
        assertFalse(view(R.id.clear_btn).isShown());
    }
}
