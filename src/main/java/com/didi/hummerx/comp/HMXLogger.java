package com.didi.hummerx.comp;

import android.util.Log;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.common.logger.JSLogger;

/**
 * Writes page script's log lines to the Android log. level follows {@link JSLogger.Logger}: 1
 * VERBOSE to 5 ERROR; any other level, such as a missing one, logs at INFO.
 */
@Component(a = "Logger")
public class HMXLogger {

    @JsMethod
    public static void log(String tag, String content, int level) {
        int priority;
        switch (level) {
            case JSLogger.Logger.VERBOSE:
                priority = Log.VERBOSE;
                break;
            case JSLogger.Logger.DEBUG:
                priority = Log.DEBUG;
                break;
            case JSLogger.Logger.WARN:
                priority = Log.WARN;
                break;
            case JSLogger.Logger.ERROR:
                priority = Log.ERROR;
                break;
            default:
                priority = Log.INFO;
                break;
        }
        Log.println(priority, tag == null ? "HMXLogger" : tag, content == null ? "null" : content);
    }
}
