/*
 * A log record made from a tag and a parameter map, whose text comes from the owning logger's
 * format method.
 */
package com.didi.sdk.logging.file.log;

import com.didi.sdk.logging.AbstractLogger;
import com.didi.sdk.logging.Level;
import com.didi.sdk.logging.impl.LoggerBinder;

import java.util.Map;

public class FormatLog extends AbstractLog {

    private String tag;
    private Map<?, ?> params;

    public FormatLog(AbstractLogger logger, Level level, String tag, Map<?, ?> params) {
        this.logger = logger;
        this.level = level;
        this.tag = tag;
        this.params = params;
    }

    public String format() {
        // Records below the binder's current level give null. For example, a level value of 2
        // against a threshold of 3 returns null before the logger is called.
        if (this.level.level < LoggerBinder.getInstance().getLevel().level) {
            return null;
        }
        return logger.format(level, tag, params);
    }

    public String getTag() {
        return tag;
    }
}
