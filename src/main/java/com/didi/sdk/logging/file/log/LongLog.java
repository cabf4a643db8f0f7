/*
 * A log record that builds one text line from a pattern, optional arguments, a timestamp, the
 * thread name, the level and the tag. Builder gathers the fixed parts in its constructor and the
 * message and arguments through setters. build copies them into an immutable record. format
 * renders the line, or null when there is no message.
 */
package com.didi.sdk.logging.file.log;

import android.text.TextUtils;

import com.didi.sdk.logging.AbstractLogger;
import com.didi.sdk.logging.Level;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LongLog extends AbstractLog {

    private String pattern;
    private Object[] args;
    private Date date;
    private String threadName;
    private String tag;
    /**
     * Each record has its own formatter. The pattern prints date and time to milliseconds with a
     * numeric zone offset such as +0800.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    private LongLog(Builder builder) {
        super();
        this.level = builder.level;
        this.pattern = builder.message;
        this.args = builder.args;
        this.date = builder.date;
        this.tag = builder.tag;
        this.threadName = builder.threadName;
        this.logger = builder.logger;
    }

    public String format() {
        String message = pattern;
        // Arguments are applied only when at least one is given, so a pattern containing a literal
        // % stays untouched when there are no arguments.
        if (args != null && args.length > 0) {
            try {
                message = String.format(Locale.getDefault(), pattern, args);
            } catch (Exception ignore) {
            }
        }

        // A null or empty message gives null instead of a line, so callers must handle null.
        if (!TextUtils.isEmpty(message)) {
            // Produces a line of the shape "<time> [main] INFO MyTag - text".
            return dateFormat.format(date) + " [" + threadName + "] " + level.name() + " " + tag + " - " + message;
        }
        return null;
    }

    @Override
    public String getTag() {
        return tag;
    }

    /**
     * Level, date, tag, thread name and logger are set in the constructor. The message and
     * arguments are optional, but without a message format returns null.
     */
    public static class Builder {

        private Level level;
        private String message;
        private Object[] args;
        private Date date;
        private String threadName;
        private String tag;
        private AbstractLogger logger;

        public Builder(Level level, Date date, String tag, String threadName, AbstractLogger logger) {
            this.level = level;
            this.date = date;
            this.tag = tag;
            this.threadName = threadName;
            this.logger = logger;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setArgs(Object... args) {
            this.args = args;
            return this;
        }

        public LongLog build() {
            return new LongLog(this);
        }
    }

}
