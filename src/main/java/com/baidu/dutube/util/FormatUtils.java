/*
 * Turns raw numbers and numeric strings into short display text: byte sizes with B, KB, MB or GB
 * units, counts shortened to K, M or B, second counts as MM:SS or HH:MM:SS, and timestamps as
 * localized time-ago phrases. formatTimeAgo picks a unit from the elapsed milliseconds. When
 * LocaleManager.isRtl is true it hands the number to getPluralUnit for number-dependent string
 * resources; otherwise it chooses between a singular and a plural resource by whether the value is
 * 1. The duration code relies on padTwoDigits for each field. The time-ago methods read strings
 * through MainApplication's context, so that context must exist before they are called.
 */
package com.baidu.dutube.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.baidu.dutube.main.MainApplication;
import com.tfboysvideos.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtils {

    public static String formatSize(long size) {
        // The "#.0" pattern always prints one decimal digit, so 1536 bytes becomes "1.5 KB" and
        // exactly 1 MB becomes "1.0 MB".
        DecimalFormat nf = new DecimalFormat("#.0");
        StringBuilder out = new StringBuilder();
        DecimalFormatSymbols formatSymbols = nf.getDecimalFormatSymbols();
        // The separator is forced to '.' because DecimalFormat otherwise uses the default locale's
        // symbols, which would print "1,5 KB" under a comma-decimal locale such as Portuguese.
        formatSymbols.setDecimalSeparator('.');
        nf.setDecimalFormatSymbols(formatSymbols);
        // Sizes under 1024 print as a whole number with no decimals, e.g. 512 gives "512 B".
        if (size < 1024) {
            out.append(size).append(" ").append("B");
        }
        else if (size < 1024 * 1024) {
            out.append(nf.format(size / 1024.0)).append(" ").append("KB");
        }
        else if (size < 1024 * 1024 * 1024) {
            out.append(nf.format(size / (1024 * 1024.0))).append(" ")
                    .append("MB");
        }
        else {
            // GB is the largest unit, so larger sizes keep growing in GB, e.g. 2048 GB gives
            // "2048.0 GB".
            out.append(nf.format(size / (1024 * 1024 * 1024.0))).append(" ")
                    .append("GB");
        }
        return out.toString();
    }

    /**
     * A null, empty or unparseable string is caught, leaves count at 0 and so reports true; "000"
     * is also true.
     */
    public static boolean isZeroCount(String strCount) {
        // Try to parse the digit string
        long count = 0;
        try {
            count = Long.valueOf(strCount);
        } catch (Exception e) {

        }

        return count == 0;
    }

    public static String formatCount(String strCount) {
        // Empty or null input gives "0K", unlike unparseable text, which falls through with count
        // 0 and gives "0".
        if (TextUtils.isEmpty(strCount)) {
            return "0K";
        }

        // Try to parse the digit string
        long count = 0;
        try {
            count = Long.valueOf(strCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuilder build = new StringBuilder();
        // Integer division truncates instead of rounding, so 1999 gives "1K" and 2500000 gives
        // "2M"; negative counts are below 1000 and print unchanged.
        if (count < 1000) {
            build.append(count);
        } else if (count < 1000000) {
            build.append(count / 1000).append("K");
        } else if (count < 1000000000) {
            build.append(count / 1000000).append("M");
        }

        else {
            // Counts of a billion or more use B, e.g. 3500000000 gives "3B".
            build.append(count / 1000000000).append("B");
        }
        return build.toString();
    }

    public static String formatDuration(String strSeconds) {
        // "00:10" is returned as-is whenever strSeconds does not parse as an int, including null,
        // empty or out-of-range text.
        String duration = "00:10";
        // Try to parse the digit string.
        int timeInS;
        try {
            timeInS = Integer.valueOf(strSeconds);
        }
        catch (Exception e) {
            return duration;
        }
        StringBuilder build = new StringBuilder();

        // Example: 3725 gives hours 1 ("01:"), remain 125, minutes 2 and seconds 5, so "01:02:05".
        // Hours are not capped, so 360000 gives "100:00:00".
        if (timeInS >= 3600) { // If duration >= one hour
            int hours = timeInS / 3600;
            build.append(padTwoDigits(hours)).append(":");

            // Remaining time after the hour counts
            int remain = timeInS % 3600;
            if (remain >= 60) { // If remaining is more than a minute
                int minutes = remain / 60;
                build.append(padTwoDigits(minutes));
                build.append(":");

                remain %= 60;
                int seconds = remain;
                build.append(padTwoDigits(seconds));
            } else {
                // Remaining is less than a minute, pad 00 and then the second
                // count
                build.append("00:");
                int seconds = remain; // Only the second number
                build.append(padTwoDigits(seconds));
            }
        } else if (timeInS >= 60) {
            // Duration is in minutes only
            int minutes = timeInS / 60;
            build.append(padTwoDigits(minutes));
            build.append(":");

            int seconds = timeInS % 60;
            build.append(padTwoDigits(seconds));
        } else {
            // Duration is in seconds only
            int seconds = timeInS;
            // Example: 42 gives "00:42".
            build.append("00:");
            build.append(padTwoDigits(seconds));
        }
        return build.toString();
    }

    public static String formatNow() {
        // The pattern comes from the shared DateFormats.Holder format applied to the current clock
        // time.
        return DateFormats.Holder.getDateTimeFormat().format(new Date(System.currentTimeMillis()));
    }

    /**
     * Only 0 through 9 get a leading zero; every other value, including negatives and numbers of
     * three or more digits, comes back from String.valueOf unchanged, e.g. 7 gives "07", 42 gives
     * "42" and 100 gives "100".
     */
    public static String padTwoDigits(final int value) {
        String digits = String.valueOf(value);
        switch (value) {
            case 0:
                digits = "00";
                break;

            case 1:
                digits = "01";
                break;

            case 2:
                digits = "02";
                break;

            case 3:
                digits = "03";
                break;

            case 4:
                digits = "04";
                break;

            case 5:
                digits = "05";
                break;

            case 6:
                digits = "06";
                break;

            case 7:
                digits = "07";
                break;

            case 8:
                digits = "08";
                break;

            case 9:
                digits = "09";
                break;

            default:
                digits = String.valueOf(value);
        }
        return digits;
    }

    /**
     * Returns null when lastModifyTime is 0, meaning unknown.
     */
    public static String formatTimeAgo(final long lastModifyTime, long now) {
        String timeAgo = null;

        if (lastModifyTime == 0) {
            return timeAgo;
        }

        // The context supplies every string resource below, and rtl is read once to choose between
        // getPluralUnit and the singular/plural resource pairs.
        Context c = MainApplication.getContext();
        boolean rtl = LocaleManager.isRtl();
        // milliseconds
        long elapsedTime = now - lastModifyTime;

        // A lastModifyTime later than now makes elapsedTime negative, which also lands in this
        // seconds branch.
        if (elapsedTime < DateUtils.MINUTE_IN_MILLIS) {
            // In seconds
            long seconds = elapsedTime / DateUtils.SECOND_IN_MILLIS;
            if (rtl) {
                // The first argument selects the unit in getPluralUnit: 0 seconds, 1 minutes, 2
                // hours, 3 days, 4 weeks.
                timeAgo = getPluralUnit(0, seconds, c);
            }
            else {
                if (seconds == 1) {
                    timeAgo = String.format(c.getString(R.string.second), seconds);
                } else {
                    timeAgo = String.format(c.getString(R.string.seconds), seconds);
                }
            }

        } else if (elapsedTime < DateUtils.HOUR_IN_MILLIS) {
            // In minutes
            long minutes = elapsedTime / DateUtils.SECOND_IN_MILLIS / 60;
            if (rtl) {
                timeAgo = getPluralUnit(1, minutes, c);
            }
            else {
                if (minutes == 1) {
                    timeAgo = String.format(c.getString(R.string.minute), minutes);
                } else {
                    timeAgo = String.format(c.getString(R.string.minutes), minutes);
                }
            }

        } else if (elapsedTime < DateUtils.DAY_IN_MILLIS) {
            // In hours
            long hours = elapsedTime / 60 / 60 / DateUtils.SECOND_IN_MILLIS;
            if (rtl) {
                timeAgo = getPluralUnit(2, hours, c);
            }
            else {
                if (hours == 1) {
                    timeAgo = String.format(c.getString(R.string.hour), hours);
                } else {
                    timeAgo = String.format(c.getString(R.string.hours), hours);
                }
            }

        } else if (elapsedTime < DateUtils.WEEK_IN_MILLIS) {
            // Values here fall between 1 and 6 days, because a full week moves on to the next
            // branch.
            long days = elapsedTime / DateUtils.SECOND_IN_MILLIS / 60 / 60 / 24;
            if (rtl) {
                timeAgo = getPluralUnit(3, days, c);
            }
            else {
                if (days == 1) {
                    timeAgo = String.format(c.getString(R.string.day), days);
                } else {
                    timeAgo = String.format(c.getString(R.string.days), days);
                }
            }

        } else if (elapsedTime < 4 * DateUtils.WEEK_IN_MILLIS) {
            // Values here fall between 1 and 3, because the branch ends below 4 weeks.
            long weeks = elapsedTime / DateUtils.SECOND_IN_MILLIS / 60 / 60 / 24 / 7;
            if (rtl) {
                timeAgo = getPluralUnit(4, weeks, c);
            }
            else {
                if (weeks == 1) {
                    timeAgo = String.format(c.getString(R.string.week), weeks);
                } else {
                    timeAgo = String.format(c.getString(R.string.weeks), weeks);
                }
            }

        } else {
            // Anything older than 4 weeks shows an absolute timestamp in the default locale and
            // time zone; format(Object) takes the long as epoch milliseconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            timeAgo = sdf.format(lastModifyTime);
        }
        return timeAgo;
    }

    /**
     * Within each unit, 1 and 2 use fixed strings with no number, values up to 10 (including 0)
     * use the _low form, and 11 to 98 use the _high form; 99 and above, or an unknown type, leave
     * res null. The ranges formatTimeAgo passes (seconds 0 to 59, minutes 1 to 59, hours 1 to 23,
     * days 1 to 6, weeks 1 to 3) never reach 99, e.g. 0 seconds takes the _low form.
     */
    public static String getPluralUnit(int type, long value, Context c) {
        String res = null;
        switch (type) {
            case 0:
                if (value == 1) {
                    res = c.getString(R.string.singular_second);
                }
                else if (value == 2) {
                    res = c.getString(R.string.plural_second);
                }
                else if (value <= 10) {
                    res = String.format(c.getString(R.string.plural_second_low), value);
                }
                else if (value < 99) {
                    res = String.format(c.getString(R.string.plural_second_high), value);
                }
                break;

            case 1:
                if (value == 1) {
                    res = c.getString(R.string.singular_minute);
                }
                else if (value == 2) {
                    res = c.getString(R.string.plural_minute);
                }
                else if (value <= 10) {
                    res = String.format(c.getString(R.string.plural_minute_low), value);
                }
                else if (value < 99) {
                    res = String.format(c.getString(R.string.plural_minute_high), value);
                }
                break;

            case 2:
                if (value == 1) {
                    res = c.getString(R.string.singular_hour);
                }
                else if (value == 2) {
                    res = c.getString(R.string.plural_hour);
                }
                else if (value <= 10) {
                    res = String.format(c.getString(R.string.plural_hour_low), value);
                }
                else if (value < 99) {
                    res = String.format(c.getString(R.string.plural_hour_high), value);
                }
                break;

            case 3:
                if (value == 1) {
                    res = c.getString(R.string.singular_day);
                }
                else if (value == 2) {
                    res = c.getString(R.string.plural_day);
                }
                else if (value <= 10) {
                    res = String.format(c.getString(R.string.plural_day_low), value);
                }
                else if (value < 99) {
                    res = String.format(c.getString(R.string.plural_day_high), value);
                }
                break;

            case 4:
                if (value == 1) {
                    res = c.getString(R.string.singular_week);
                }
                else if (value == 2) {
                    res = c.getString(R.string.plural_week);
                }
                else if (value <= 10) {
                    res = String.format(c.getString(R.string.plural_week_low), value);
                }
                else if (value < 99) {
                    res = String.format(c.getString(R.string.plural_week_high), value);
                }
                break;
            default:
                break;
        }
        return res;
    }
}
