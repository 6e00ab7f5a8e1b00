package com.baidu.dutube.util;

import static org.junit.Assert.assertEquals;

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
        LocaleManager.setMirroredPosition(5, 1);
        assertEquals(3, LanguagePrefs.getDefaultCategoryIndex());
        assertEquals(1, LocaleManager.mirrorPosition(5));
    }
}
