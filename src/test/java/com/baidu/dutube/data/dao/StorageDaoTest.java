package com.baidu.dutube.data.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.dutube.data.model.Category;
import com.baidu.dutube.data.model.SearchHistory;
import com.baidu.dutube.util.LanguagePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageDaoTest {

    private static Category category(int id, String label, int type) {
        Category category = new Category();
        category.idNumber = id;
        category.label = label;
        category.type = type;
        category.dramaCount = id * 10;
        return category;
    }

    @Test
    public void categoriesAreKeptPerLanguageInOrderAndReplaced() {
        CategoryDao.saveCategories(Arrays.asList(category(5, "Music", 1), category(2, "News", 0)),
                "en", true);
        CategoryDao.saveCategories(Arrays.asList(category(7, "Musica", 0)), "pt", true);

        LanguagePrefs.setLanguage("en");
        List<Category> en = CategoryDao.getCategories(true);
        assertEquals(2, en.size());
        assertEquals(5, en.get(0).idNumber);
        assertEquals("Music", en.get(0).label);
        assertEquals(1, en.get(0).type);
        assertEquals(50, en.get(0).dramaCount);
        assertEquals(2, en.get(1).idNumber);
        assertEquals(3, CategoryDao.getCategories(false).size());

        CategoryDao.saveCategories(Arrays.asList(category(2, "News", 0)), "en", true);
        assertEquals(1, CategoryDao.getCategories(true).size());

        LanguagePrefs.setLanguage("pt");
        assertEquals("Musica", CategoryDao.getCategories(true).get(0).label);
        LanguagePrefs.setLanguage("ar");
        assertTrue(CategoryDao.getCategories(true).isEmpty());
    }

    private static void search(String keywords) {
        SearchHistory history = new SearchHistory();
        history.keywords = keywords;
        SearchHistoryDao.insert(history);
    }

    @Test
    public void searchHistoryIsNewestFirstOncePerKeywordUntilCleared() {
        search("cats");
        search("it\"s");
        search("cats");
        List<SearchHistory> list = SearchHistoryDao.queryAll();
        assertEquals(2, list.size());
        assertEquals("cats", list.get(0).keywords);
        assertEquals("it\"s", list.get(1).keywords);

        SearchHistoryDao.deleteAll();
        assertTrue(SearchHistoryDao.queryAll().isEmpty());
    }
}
