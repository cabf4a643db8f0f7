/*
 * Logging contract: records events and errors, writes log lines by level and tag with an optional
 * Throwable, writes to a file log and traces an order string.
 */
package com.didi.bike.services.log;

import com.didi.bike.services.Service;

public interface LogService extends Service {
    void recordEvent(String event, String value);

    void recordError(String errno, String errmsg);

    void logi(String tag, String msg);

    void logd(String tag, String msg);

    void logw(String tag, String msg);

    void loge(String tag, String msg);

    void logw(String tag, String msg, Throwable throwable);

    void loge(String tag, String msg, Throwable throwable);

    void logFile(String tag, String log);

    void traceLog(String order);
}
