/*
 * Declares an int log-level setter and five calls, each taking a string and a string-keyed map:
 * events, page views, errors, timings and actions.
 */
package com.valrelin.service;

import java.util.Map;

public interface LogService {
    void setLogLevel(int paramInt);

    void logEvent(String paramString, Map<String, Object> paramMap);

    void logPageView(String paramString, Map<String, Object> paramMap);

    void logError(String paramString, Map<String, Object> paramMap);

    void logTiming(String paramString, Map<String, Object> paramMap);

    void logAction(String paramString, Map<String, Object> paramMap);
}
