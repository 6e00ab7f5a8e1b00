/*
 * Checks LocaleManager's index mirroring and its language-change check. For a right-to-left
 * language index i of n maps to n - 1 - i, as with 0 of 5 giving 4; in English each call returns
 * its input.
 */
package com.baidu.dutube.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocaleManagerTest {

    @Test
    public void indexesAreMirroredOnlyRightToLeft() {
        LocaleManager.setLanguage("en");
        assertEquals(1, LocaleManager.mirrorIndex(1, 5));
        assertEquals(1, LocaleManager.mirrorOffset(1, 5));
        LocaleManager.setMirroredPosition(5, 1);
        assertEquals(1, LanguagePrefs.getDefaultCategoryIndex());

        LocaleManager.setLanguage("ar");
        assertEquals(4, LocaleManager.mirrorIndex(0, 5));
        assertEquals(3, LocaleManager.mirrorOffset(1, 5));
        // The stored default index is the mirrored one, 5 - 1 - 1 = 3, and mirrorPosition(5) maps
        // it back to 1.
        LocaleManager.setMirroredPosition(5, 1);
        assertEquals(3, LanguagePrefs.getDefaultCategoryIndex());
        assertEquals(1, LocaleManager.mirrorPosition(5));
    }

    @Test
    public void aChangeRightAfterTheStartComparesWithTheStoredLanguage() throws Exception {
        LocaleManager.setLanguage("ar");
        // a new process has read no language yet
        Field current = LocaleManager.class.getDeclaredField("currentLanguage");
        current.setAccessible(true);
        current.set(null, null);
        LocaleManager.directionChanged = false;
        assertFalse(LocaleManager.changeLanguage("ar"));
        // Going from ar to en changes the reading direction, so directionChanged becomes true.
        assertTrue(LocaleManager.changeLanguage("en"));
        assertTrue(LocaleManager.directionChanged);
    }
}
