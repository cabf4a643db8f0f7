/*
 * Formats millisecond timestamps with SimpleDateFormat and returns the previous string when the
 * same instant is asked for again.
 */
package com.didi.sdk.logging.file;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {
    private final SimpleDateFormat formatter;
    private long lastTime = -1;
    private String cachedString = null;

    public DateFormatter(String format, Locale locale) {
        formatter = new SimpleDateFormat(format, locale);
    }

    public DateFormatter(String format) {
        this(format, Locale.getDefault());
    }

    public final String format(long now) {
        // The lock guards both the cache pair and the formatter, which is not thread-safe.
        synchronized (this) {
            // Only an exactly equal millisecond value reuses the cache.
            if (now != lastTime) {
                lastTime = now;
                cachedString = formatter.format(new Date(now));
            }
            return cachedString;
        }
    }
}
