/*
 * Logging contract with one method per level; info, debug and error are default aliases that
 * forward to logi, logd and loge.
 */
package com.didi.bike.ammox.tech.log;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.collect.ServiceCollection;

@ServiceCollection
public interface LogService extends AmmoxService {

    void logi(String tag, String msg);

    void logd(String tag, String msg);

    void logw(String tag, String msg);

    void logw(String tag, String msg, Throwable tr);

    void loge(String tag, String msg);

    void loge(String tag, String msg, Throwable tr);

    /**
     * The implementation uses this as the non-debug sink for every level.
     */
    void logFile(String tag, String msg);

    default void info(String tag, String msg) {
        logi(tag, msg);
    }

    default void debug(String tag, String msg) {
        logd(tag, msg);
    }

    default void error(String tag, String msg) {
        loge(tag, msg);
    }
}
