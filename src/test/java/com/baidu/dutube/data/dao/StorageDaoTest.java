/*
 * Robolectric test that SearchHistoryDao keeps one entry per keyword, with the latest search
 * first, including a keyword that holds a double quote.
 */
package com.baidu.dutube.data.dao;

import static org.junit.Assert.assertEquals;

import com.baidu.dutube.data.model.SearchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageDaoTest {

    private static void search(String keywords) {
        SearchHistory history = new SearchHistory();
        history.keywords = keywords;
        SearchHistoryDao.insert(history);
    }

    @Test
    public void aKeywordSearchedAgainIsKeptOnceAtTheTop() {
        search("cats");
        // A double quote in the keywords must be stored and read back intact.
        search("it\"s");
        search("cats");
        List<SearchHistory> list = SearchHistoryDao.queryAll();
        assertEquals(2, list.size());
        assertEquals("cats", list.get(0).keywords);
        assertEquals("it\"s", list.get(1).keywords);
    }
}
