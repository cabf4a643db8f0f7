/*
 * Accepts stack strings for reporting through a lazily built singleton, which owns a three-thread
 * scheduled executor and a pending list.
 */
package com.didi.onecar.trace.report;

import com.didi.onecar.trace.TraceConfig;
import com.didi.onecar.trace.filter.TraceFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

public class TraceReporter {

    private static volatile TraceReporter instance;

    private ThreadPoolExecutor executor;
    private List<String> pending;

    public TraceReporter() {
        executor = new ScheduledThreadPoolExecutor(3);
        pending = new ArrayList<>();
    }

    /**
     * Uses the same double-checked volatile singleton as TraceConfig; the public constructor can
     * still create other instances.
     */
    public static TraceReporter getInstance() {
        if (instance == null) {
            synchronized (TraceReporter.class) {
                if (instance == null) {
                    instance = new TraceReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Returns early when TraceConfig has tracing disabled, or when the whole stack text is exactly
     * a listed name, checked in that order.
     */
    public void report(String stack) {
        if (!TraceConfig.getInstance().isEnabled()) {
            return;
        }

        if (TraceFilter.isListed(stack)) {
            return;
        }

        if (TraceFilter.matchesAnyListed(stack)) {
        }
    }
}
