/*
 * Wraps one logging-library Logger that is always created with the GreatWall tag, and prefixes
 * each message with a per-instance tag so that several callers can share one log channel and still
 * be told apart. Each level method checks whether the instance tag is empty. If it is not, the
 * method emits "tag-->message"; otherwise the message goes out unchanged. A static helper flattens
 * a Bundle into text for logging.
 */
package com.didi.greatwall.util.log;

import android.os.Bundle;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.Set;

/**
 * 日志打印 About log
 *
 */
public class GLogger {
    private static final String TAG = "GreatWall";

    private Logger logger;

    /**
     * An empty string means no prefix; this must not be null, since every log method calls
     * length() on it.
     */
    private String tag = "";

    public GLogger(String tag) {
        // The underlying logger always uses TAG; the constructor argument only changes the message
        // prefix.
        this.logger = LoggerFactory.getLogger(TAG);
        this.tag = tag;
    }

    public final static GLogger getLogger(String tag) {
        return new GLogger(tag);
    }

    public final static GLogger getLogger() {
        return new GLogger("");
    }

    public void debug(String msg) {
        if (tag.length() > 0) {
            // Example: tag "Face" and msg "start" log "Face-->start".
            logger.debug(tag + "-->" + msg);
        } else {
            logger.debug(msg);
        }
    }

    public void info(String msg) {
        if (tag.length() > 0) {
            logger.info(tag + "-->" + msg);
        } else {
            logger.info(msg);
        }
    }

    public void warn(String msg) {
        if (tag.length() > 0) {
            logger.warn(tag + "-->" + msg);
        } else {
            logger.warn(msg);
        }
    }

    public void warn(String msg, Throwable throwable) {
        if (tag.length() > 0) {
            logger.warn(tag + "-->" + msg, throwable);
        } else {
            logger.warn(msg, throwable);
        }

    }

    public void error(String msg) {
        if (tag.length() > 0) {
            logger.error(tag + "-->" + msg);
        } else {
            logger.error(msg);
        }

    }

    public void error(String msg, Throwable throwable) {
        if (tag.length() > 0) {
            logger.error(tag + "-->" + msg, throwable);
        } else {
            logger.error(msg, throwable);
        }

    }

    /**
     * 获取Bundle数据字符串
     *
     * @param bundle Bundle数据
     * @return bundle 数据详细内容
     */
    public static String bundleToString(Bundle bundle) {
        String result = "";
        // A null or empty bundle yields the empty string.
        if (bundle != null && !bundle.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            Set<String> keys = bundle.keySet();
            // Pairs are joined with no separator between them, in keySet iteration order, e.g. a=1
            // and b=2 give "a = 1b = 2".
            for (String key : keys) {
                sb.append(key);
                sb.append(" = ");
                sb.append(bundle.get(key));
            }
            result = sb.toString();
        }
        return result;
    }
}
