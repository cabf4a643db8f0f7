/*
 * Declares starting a trace by string plus four reports; the exception, event and failure reports
 * take two strings and a map, and the performance report takes three strings, two objects, two
 * longs and an int.
 */
package com.valrelin.service;

import java.util.Map;

public interface MonitorService {
    void startTrace(String paramString);

    void reportException(String paramString1, String paramString2, Exception paramException, Map<String, Object> paramMap);

    void reportPerformance(String paramString1, String paramString2, String paramString3, Object paramObject1, Object paramObject2, long paramLong1, long paramLong2, int paramInt);

    void reportEvent(String paramString1, String paramString2, Map<String, Object> paramMap);

    void reportFailure(String paramString1, String paramString2, Map<String, Object> paramMap);
}
