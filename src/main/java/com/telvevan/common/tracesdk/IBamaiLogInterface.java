package com.telvevan.common.tracesdk;

/**
 * Where the trace SDK writes its log lines; the location SDK hands in its own log.
 */
public interface IBamaiLogInterface {
    void log(String msg);
}
