package com.baidu.dutube.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats shared across threads (each thread gets its own instance).
 */
class DateFormats {

    static class Holder {
        /**
         * SimpleDateFormat is not thread-safe, so each thread formats and parses with its own
         * instance.
         */
        private static final ThreadLocal<DateFormat> DATE_TIME = new ThreadLocal<DateFormat>() {
            @Override
            protected DateFormat initialValue() {
                // Locale.US keeps the digits Western whatever the device language.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            }
        };

        /** "yyyy-MM-dd HH:mm:ss". */
        static DateFormat getDateTimeFormat() {
            return DATE_TIME.get();
        }
    }
}
