/*
 * Logging interface with one method per level, each taking a tag and a map of fields, plus
 * setLogType, which takes an int log type.
 */
package com.didi.payment.base.logger;

import java.util.Map;

/**
 * 日志打印接口
 */
public interface IPayLogger {
    void traceEvent(String tag, Map<String, Object> map);

    void errorEvent(String tag, Map<String, Object> map);

    void debugEvent(String tag, Map<String, Object> map);

    void infoEvent(String tag, Map<String, Object> map);

    void warnEvent(String tag, Map<String, Object> map);

    void setLogType(int logType);
}
