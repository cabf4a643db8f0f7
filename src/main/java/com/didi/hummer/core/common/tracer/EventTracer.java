/*
 * Builds trace records for plain events, durations and exceptions and passes them to one installed
 * Trace under the fixed name hummer_sdk_trace. Each record copies the caller's extra fields and
 * then adds its type code and event name, plus the elapsed time or the stack trace. Every method
 * returns at once when no Trace is set.
 */
package com.didi.hummer.core.common.tracer;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EventTracer {

    public static final String TRACE_NAME = "hummer_sdk_trace";
    public static final String KEY_TYPE = "type";
    public static final String KEY_NAME = "name";
    public static final String KEY_TIME_COST = "time_cost";
    public static final String KEY_EXCEPTION = "exception";
    /**
     * Type codes stored under KEY_TYPE so a receiver can tell the three record kinds apart.
     */
    public static final int TYPE_EVENT = 1;
    public static final int TYPE_TIME = 2;
    public static final int TYPE_EXCEPTION = 3;

    public interface Trace {
        void record(String traceName, Map<String, Object> traceMap);
    }

    /**
     * Shared by all callers; the last setTrace wins, and null disables tracing.
     */
    private static Trace trace;

    public static void setTrace(Trace trace) {
        EventTracer.trace = trace;
    }

    public static void traceEvent(String eventName, Map<String, Object> otherTraceMap) {
        if (trace == null) {
            return;
        }
        Map<String, Object> traceMap;
        if (otherTraceMap == null) {
            traceMap = new HashMap<>();
        } else {
            // The caller's map is copied, so it is never changed here; any caller entry under
            // type, name, time_cost or exception is overwritten by the values put next.
            traceMap = new HashMap<>(otherTraceMap);
        }
        traceMap.put(KEY_TYPE, TYPE_EVENT);
        traceMap.put(KEY_NAME, eventName);
        trace.record(TRACE_NAME, traceMap);
    }

    public static void traceDuration(String eventName, long startTime) {
        traceDuration(eventName, null, startTime);
    }

    public static void traceDuration(String eventName, Map<String, Object> otherTraceMap, long startTime) {
        if (trace == null) {
            return;
        }
        Map<String, Object> traceMap;
        if (otherTraceMap == null) {
            traceMap = new HashMap<>();
        } else {
            traceMap = new HashMap<>(otherTraceMap);
        }
        traceMap.put(KEY_TYPE, TYPE_TIME);
        traceMap.put(KEY_NAME, eventName);
        // startTime must come from System.currentTimeMillis; with startTime 1000 and a current
        // time of 1250, time_cost is 250.
        traceMap.put(KEY_TIME_COST, System.currentTimeMillis() - startTime);
        trace.record(TRACE_NAME, traceMap);
    }

    public static void traceException(String eventName, Exception e) {
        traceException(eventName, null, e);
    }

    public static void traceException(String eventName, Map<String, Object> otherTraceMap, Exception e) {
        if (trace == null) {
            return;
        }
        Map<String, Object> traceMap;
        if (otherTraceMap == null) {
            traceMap = new HashMap<>();
        } else {
            traceMap = new HashMap<>(otherTraceMap);
        }
        traceMap.put(KEY_TYPE, TYPE_EXCEPTION);
        traceMap.put(KEY_NAME, eventName);
        // The exception is stored as its full stack trace text, not as the exception object.
        traceMap.put(KEY_EXCEPTION, Log.getStackTraceString(e));
        trace.record(TRACE_NAME, traceMap);
    }

}
