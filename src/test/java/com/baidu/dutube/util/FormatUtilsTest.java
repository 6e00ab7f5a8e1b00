/*
 * Checks FormatUtils' relative times, counts and durations. formatTimeAgo is always called through
 * ago with the fixed NOW, so results never depend on the clock; the English cases pin the unit
 * boundaries, the Arabic ones check which plural resource is chosen, and the last two tests cover
 * shortening and the fallbacks for blank or unparsable input.
 */
package com.baidu.dutube.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.format.DateUtils;

import com.baidu.dutube.main.MainApplication;
import com.tfboysvideos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {

    /**
     * 100 weeks in milliseconds, large enough that NOW minus any offset used here stays positive.
     */
    private static final long NOW = 100 * DateUtils.WEEK_IN_MILLIS;

    /**
     * Formats the moment that lies millis before NOW.
     */
    private static String ago(long millis) {
        return FormatUtils.formatTimeAgo(NOW - millis, NOW);
    }

    @Test
    public void timeAgoTakesTheLargestUnitAndItsSingularOrPlural() {
        LanguagePrefs.setLanguage("en");
        assertEquals("1 second ago", ago(DateUtils.SECOND_IN_MILLIS));
        assertEquals("59 seconds ago", ago(59 * DateUtils.SECOND_IN_MILLIS));
        // 65 seconds floors to 1 minute.
        assertEquals("1 minute ago", ago(DateUtils.MINUTE_IN_MILLIS + 5000));
        // One millisecond short of an hour stays in minutes: 3,599,999 ms floors to 59.
        assertEquals("59 minutes ago", ago(DateUtils.HOUR_IN_MILLIS - 1));
        assertEquals("2 hours ago", ago(2 * DateUtils.HOUR_IN_MILLIS));
        assertEquals("1 day ago", ago(DateUtils.DAY_IN_MILLIS));
        // Likewise 6 days 23:59:59.999 floors to 6 days.
        assertEquals("6 days ago", ago(DateUtils.WEEK_IN_MILLIS - 1));
        assertEquals("3 weeks ago", ago(3 * DateUtils.WEEK_IN_MILLIS));
        // From four weeks on, a full date and time is shown instead of a relative phrase.
        assertTrue(ago(4 * DateUtils.WEEK_IN_MILLIS)
                .matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // A time of zero gives null instead of a phrase.
        assertNull(FormatUtils.formatTimeAgo(0, NOW));
    }

    @Test
    @Config(qualifiers = "ar")
    public void arabicTimeAgoUsesSingularDualAndTheTwoPluralRanges() {
        LanguagePrefs.setLanguage("ar");
        Context c = MainApplication.getContext();
        // One unit uses the singular string and two the plain plural string with no number; 3 to
        // 10 use the low plural and 11 and up the high plural, both formatted with the count.
        assertEquals(c.getString(R.string.singular_second), ago(DateUtils.SECOND_IN_MILLIS));
        assertEquals(c.getString(R.string.plural_minute), ago(2 * DateUtils.MINUTE_IN_MILLIS));
        assertEquals(String.format(c.getString(R.string.plural_hour_low), 3L),
                ago(3 * DateUtils.HOUR_IN_MILLIS));
        assertEquals(String.format(c.getString(R.string.plural_second_low), 10L),
                ago(10 * DateUtils.SECOND_IN_MILLIS));
        assertEquals(String.format(c.getString(R.string.plural_minute_high), 11L),
                ago(11 * DateUtils.MINUTE_IN_MILLIS));
        assertEquals(String.format(c.getString(R.string.plural_hour_high), 23L),
                ago(23 * DateUtils.HOUR_IN_MILLIS));
        // With 4 as first argument and a count of 2 the week plural comes back; a first argument
        // of 5 gives null.
        assertEquals(c.getString(R.string.plural_week), FormatUtils.getPluralUnit(4, 2, c));
        assertNull(FormatUtils.getPluralUnit(5, 2, c));
    }

    @Test
    public void countsAndDurationsAreShortened() {
        assertEquals("999", FormatUtils.formatCount("999"));
        // Counts are truncated, not rounded: 1999 gives 1K and 2,500,000 gives 2M.
        assertEquals("1K", FormatUtils.formatCount("1999"));
        assertEquals("2M", FormatUtils.formatCount("2500000"));
        // The int maximum, 2,147,483,647, truncates to 2B.
        assertEquals("2B", FormatUtils.formatCount("2147483647"));
        assertEquals("00:59", FormatUtils.formatDuration("59"));
        assertEquals("10:00", FormatUtils.formatDuration("600"));
        // Hours appear only from 3600 seconds up; 3605 is 1 h 0 min 5 s, and 360000 below shows
        // hours are not capped at two digits.
        assertEquals("01:00:05", FormatUtils.formatDuration("3605"));
        assertEquals("01:02:05", FormatUtils.formatDuration("3725"));
        assertEquals("100:00:00", FormatUtils.formatDuration("360000"));
        assertFalse(FormatUtils.isZeroCount("5"));
    }

    @Test
    public void blankAndUnparsableInputsFallBack() {
        // Blank or null counts give 0K while a non-numeric string gives plain 0, so the two
        // fallbacks differ.
        assertEquals("0K", FormatUtils.formatCount(""));
        assertEquals("0K", FormatUtils.formatCount(null));
        assertEquals("0", FormatUtils.formatCount("many"));
        // A missing or unparsable duration, a colon-separated one included, falls back to ten
        // seconds.
        assertEquals("00:10", FormatUtils.formatDuration(null));
        assertEquals("00:10", FormatUtils.formatDuration("1:30"));
        assertTrue(FormatUtils.isZeroCount(null));
        assertTrue(FormatUtils.isZeroCount("0"));
        assertTrue(FormatUtils.isZeroCount("n/a"));
    }
}
