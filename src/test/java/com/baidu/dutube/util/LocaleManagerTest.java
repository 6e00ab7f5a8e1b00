package com.baidu.dutube.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.dutube.StandIn;
import com.baidu.dutube.main.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LocaleManagerTest {

    @Test
    @Config(qualifiers = "ar")
    public void aSupportedSystemLanguageIsStoredAtStart() {
        assertEquals("ar", LanguagePrefs.getLanguage());
        assertFalse(LocaleManager.hasNoLanguage());
        assertTrue(LocaleManager.isRtl());
    }

    @Test
    @Config(qualifiers = "fr")
    public void anUnsupportedSystemLanguageLeavesTheChoiceToTheUser() {
        assertTrue(LocaleManager.hasNoLanguage());
        assertFalse(LocaleManager.isRtl());
    }

    @Test
    public void choosingArabicTurnsTheLayoutRightToLeft() throws Exception {
        StandIn.use();
        LocaleManager.setLanguage("en");
        LocaleManager.directionChanged = false;
        assertFalse(LocaleManager.isRtl());

        assertTrue(LocaleManager.changeLanguage("ar"));
        assertTrue(LocaleManager.languageChanged);
        assertTrue(LocaleManager.directionChanged);
        assertTrue(LocaleManager.isRtl());
        assertEquals("ar", LanguagePrefs.getLanguage());
        assertEquals("ar", LocaleManager.getLanguage2());
        assertEquals("ar", MainApplication.getContext().getResources().getConfiguration().locale
                .getLanguage());

        assertFalse(LocaleManager.changeLanguage("ar"));
        assertFalse(LocaleManager.languageChanged);
    }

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
