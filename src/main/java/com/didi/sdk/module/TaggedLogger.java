/*
 * Wraps one shared logger named NLogger and prefixes each message with ===tag=== when a tag is
 * set. create() returns an untagged instance and createWithTag a tagged one. Each level method
 * checks the tag on every call and forwards the text to the same level of the shared logger. A
 * null or empty tag leaves messages unchanged.
 */
package com.didi.sdk.module;

import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class TaggedLogger {
    /**
     * Static, so every instance, tagged or not, writes to this same logger.
     */
    private static Logger logger = LoggerFactory.getLogger("NLogger");
    private String tag;

    private TaggedLogger() {
    }

    public static TaggedLogger createWithTag(String tag) {
        TaggedLogger tagLogger = new TaggedLogger();
        tagLogger.tag = tag;
        return tagLogger;
    }

    public static TaggedLogger create() {
        return new TaggedLogger();
    }

    public void verbose(String msg) {
        if (TextUtils.isEmpty(tag)) {
            logger.verbose(msg);
        } else {
            logger.verbose("===" + tag + "=== " + msg);
        }
    }

    public void info(String msg) {
        if (TextUtils.isEmpty(tag)) {
            logger.info(msg);
        } else {
            logger.info("===" + tag + "=== " + msg);
        }
    }

    public void debug(String msg) {
        if (TextUtils.isEmpty(tag)) {
            logger.debug(msg);
        } else {
            logger.debug("===" + tag + "=== " + msg);
        }
    }

    public void error(String msg) {
        if (TextUtils.isEmpty(tag)) {
            logger.error(msg);
        } else {
            logger.error("===" + tag + "=== " + msg);
        }
    }
}
