/*
 * Base for log records: holds a level and its logger, and leaves the text and the tag to
 * subclasses.
 */
package com.didi.sdk.logging.file.log;

import com.didi.sdk.logging.AbstractLogger;
import com.didi.sdk.logging.Level;

public abstract class AbstractLog {

    protected Level level;
    protected AbstractLogger logger;

    public Level getLevel() {
        return level;
    }

    public abstract String format();

    public abstract String getTag();

}
