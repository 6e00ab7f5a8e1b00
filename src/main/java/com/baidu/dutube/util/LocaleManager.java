/*
 * Tracks the app's UI language among en, pt and ar, keeping an in-memory currentLanguage alongside
 * the value stored in LanguagePrefs, and applies it to the application's Resources configuration.
 * changeLanguage is the switching path: it sets public static flags for language and
 * text-direction changes, reports an analytics event, saves the new value, posts a
 * LanguageChangeEvent on the default EventBus and then updates the locale. initLanguage seeds the
 * preference on first run from a locale resource array matched against the system language. The
 * mirror helpers reverse list indices while isRtl is true, so positions in a right-to-left layout
 * map back to the same items.
 */
package com.baidu.dutube.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.dutube.analytics.Analytics;
import com.baidu.dutube.main.MainApplication;
import com.tfboysvideos.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Locale;

public class LocaleManager {

    public static final String ENGLISH = "en";
    public static final String PORTUGUESE = "pt";
    public static final String ARABIC = "ar";
    public static String savedLanguage;
    /**
     * A cache of the stored language, filled lazily by getLanguage and also set by setLanguage,
     * changeLanguage and applyLocale.
     */
    private static String currentLanguage;

    public static boolean languageChanged = false;
    /**
     * This class only ever sets directionChanged to true, never back to false.
     */
    public static boolean directionChanged = false;

    public static class LanguageChangeEvent {
        public String oldLanguage;
        public String newLanguage;

        public LanguageChangeEvent(String oldLanguage, String newLanguage) {
            this.oldLanguage = oldLanguage;
            this.newLanguage = newLanguage;
        }
    }

    public interface LanguageChangeListener {
        public void onLanguageChanged();
    }

    public static boolean isSupportedLanguage(String language) {
        // This is an exact, case-sensitive match, unlike isArabic, which ignores case.
        return language != null && (language.equals(ENGLISH) || language.equals(PORTUGUESE) || language.equals(ARABIC));
    }

    public static boolean isRtl() {
        // Reads the stored preference, not currentLanguage, so it can disagree with getLanguage
        // until the two are synced.
        if (LanguagePrefs.getLanguage().equalsIgnoreCase(ARABIC)) {
            return true;
        }
        return false;
    }

    public static boolean isArabic(String language) {
        if (TextUtils.isEmpty(language)) {
            return false;
        }

        if (language.equalsIgnoreCase(ARABIC)) {
            return true;
        }

        return false;
    }

    public static boolean isCurrentArabic() {
        return isArabic(getLanguage());
    }

    public static boolean isDirectionChange(String oldLanguage, String newLanguage) {
        // XOR is true only when exactly one side is Arabic: en to ar is true, ar to ar is false,
        // en to pt is false.
        return isArabic(oldLanguage) ^ isArabic(newLanguage);
    }

    public static void setLanguage(String language) {
        LanguagePrefs.setLanguage(language);
        currentLanguage = language;
    }

    public static boolean changeLanguage(String newLanguage) {
        // The same non-empty language returns false and clears languageChanged; an empty or null
        // newLanguage always counts as a change.
        if (!TextUtils.isEmpty(newLanguage) && newLanguage.equals(getLanguage())) {
            languageChanged = false;
            return false;
        } else {
            languageChanged = true;
        }

        // With no cached language, only a switch into Arabic counts as a direction change.
        if (!TextUtils.isEmpty(currentLanguage) && isDirectionChange(currentLanguage, newLanguage)) {
            directionChanged = true;
        } else if (TextUtils.isEmpty(currentLanguage) && isArabic(newLanguage)) {
            directionChanged = true;
        }

        // Reported before the switch, so "la" carries the previous language
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("la", getLanguage());
        Analytics.reportEventWithExtras("app", "selectlanguage", extras);

        String oldLanguage = currentLanguage;
        // The cache is updated before the event is posted, so handlers that call getLanguage see
        // the new language.
        currentLanguage = newLanguage;

        LanguagePrefs.setLanguage(newLanguage);
        EventBus.getDefault().post(new LanguageChangeEvent(oldLanguage, newLanguage));

        applyLocale(newLanguage);

        return true;
    }

    public static void applyLocale(String language) {
        // getSystemLanguage reads the current Resources configuration, which an earlier
        // applyLocale may already have changed. Matching it case-insensitively returns early
        // without touching Resources or currentLanguage.
        if (TextUtils.isEmpty(language) || language.equalsIgnoreCase(getSystemLanguage())) {
            return;
        }

        Context context = MainApplication.getContext();
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration != null) {
            final DisplayMetrics metrics = resources.getDisplayMetrics();
            if (metrics != null) {
                // The locale is built from the language code alone, with no country.
                configuration.locale = new Locale(language);
                currentLanguage = language;
                resources.updateConfiguration(configuration, metrics);
            }
        }
    }

    public static void reapplyLocale() {
        applyLocale(getLanguage());
    }

    public static String getSystemLanguage() {
        Context context = MainApplication.getContext();
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        String language = null;
        if (configuration != null && configuration.locale != null) {
            language = configuration.locale.getLanguage();
        }
        // Falls back to the JVM default locale when the configuration has no locale or an empty
        // language.
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }

        return language;
    }

    public static boolean hasNoLanguage() {
        return TextUtils.isEmpty(LanguagePrefs.getLanguage());
    }

    public static void initLanguage() {
        if (TextUtils.isEmpty(LanguagePrefs.getLanguage())) {
            String systemLanguage = getSystemLanguage();
            Resources resources = MainApplication.getContext().getResources();
            String[] defLanguage = resources.getStringArray(R.array.laguaage_locale);
            // If no language can be found at all, nothing is stored and hasNoLanguage stays true.
            if (TextUtils.isEmpty(systemLanguage)) {
                systemLanguage = Locale.getDefault().getLanguage();
                if (TextUtils.isEmpty(systemLanguage)) {
                    return;
                }
            }

            // A single-entry array forces that language through changeLanguage, with analytics,
            // event and locale update. With several entries the system language is only saved by
            // setLanguage, and only if listed, with no event and no applyLocale; when nothing
            // matches, nothing is saved.
            if (defLanguage.length == 1) {
                changeLanguage(defLanguage[0]);
            } else if (defLanguage.length > 1){
                for (int i = 0; i < defLanguage.length; i++) {
                    if (defLanguage[i].equalsIgnoreCase(systemLanguage)) {
                        setLanguage(systemLanguage);
                        break;
                    }
                }
            }
        } else {
            // An already stored language is re-applied to the Resources configuration.
            applyLocale(LanguagePrefs.getLanguage());
        }
    }

    public static String getLanguage() {
        if (currentLanguage == null) {
            currentLanguage = LanguagePrefs.getLanguage();
        }

        return currentLanguage;
    }

    public static int mirrorIndex(int index, int selectSize) {
        if (isRtl()) {
            // Example: with size 5, index 0 maps to 4 and index 4 to 0; mirrorOffset uses the same
            // formula.
            return selectSize - index - 1;
        } else {
            return index;
        }
    }

    public static int mirrorPosition(int selectedSize) {
        if (isRtl()) {
            //Mirror the position in Arabic UI, for preparing to restore.
            return selectedSize - 1 - LanguagePrefs.getDefaultCategoryIndex();
        } else {
            return LanguagePrefs.getDefaultCategoryIndex();
        }
    }

    public static int mirrorOffset(int index, int arraySize) {
        if (isRtl()) {
            return arraySize - 1 - index;
        } else {
            return index;
        }
    }

    public static void setMirroredPosition(int selectedSize, int index) {
        if (isRtl()) {
            // Example: with size 5 under RTL, index 1 is stored as 3.
            LanguagePrefs.setSelectedIndex(selectedSize - 1 - index);
        } else {
            LanguagePrefs.setSelectedIndex(index);
        }
    }

    public static boolean isArabicLocale() {
        String saveLanguage = getLanguage();
        String systemLanguage = getSystemLanguage();
        // True only when both the cached language and the configuration's language are exactly
        // "ar".
        if (!TextUtils.isEmpty(saveLanguage) && !TextUtils.isEmpty(systemLanguage) && saveLanguage.equals(ARABIC) && systemLanguage.equals(ARABIC)) {
            return true;
        }
        return false;
    }

}
