/*
 * Offers static trace-recording calls that forward their arguments unchanged to a TraceReporter
 * taken from the app configuration's trace service when the class is first initialized. Each
 * method checks the cached reporter and does nothing when none was found, so callers can record
 * without knowing whether tracing is set up. The reporter is resolved once and is not replaced
 * afterwards, so the configuration must hold its final trace service before any method here is
 * first called.
 */
package com.didi.dimina.container.secondparty.util;

import com.didi.dimina.container.AppContextHolder;
import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.secondparty.trace.TraceReporter;
import com.didi.dimina.container.service.ServiceProvider;

import java.util.Map;

public class TraceRelay {

    /**
     * Written only in the static initializer, and Java class initialization makes that write
     * visible to every thread. It stays null for the life of the class when the configured service
     * is of another type.
     */
    private static TraceReporter reporter;

    // Calls are forwarded only when the configured service is a TraceReporter.
    static {
        // Neither getInstance() nor getConfig() is checked for null, so both must be ready before
        // this class is first touched; otherwise initialization fails and later uses of the class
        // fail too.
        ServiceProvider provider =
                AppContextHolder.getInstance().getConfig().getTraceService();
        if (provider instanceof TraceReporter) {
            reporter = (TraceReporter) provider;
        }
    }

    public static void flush() {
        if (reporter != null) {
            reporter.flush();
        }
    }

    /**
     * recordStage and recordStageEnd are relayed independently; nothing here checks that an end
     * follows a start or that their dimen values match.
     */
    public static void recordStage(int dimen) {
        if (reporter != null) {
            reporter.recordStage(dimen);
        }
    }

    public static void recordStageEnd(int dimen) {
        if (reporter != null) {
            reporter.recordStageEnd(dimen);
        }
    }

    /**
     * Each shorter overload calls the reporter's matching shorter overload rather than filling in
     * a code, so any default for the code is chosen outside this class.
     */
    public static void recordEvent(int dimen, String first, String second, String third, String fourth) {
        if (reporter != null) {
            reporter.recordEvent(dimen, first, second, third, fourth);
        }
    }

    public static void recordEvent(int dimen, int code, String first, String second, String third, String fourth) {
        if (reporter != null) {
            reporter.recordEvent(dimen, code, first, second, third, fourth);
        }
    }

    public static void recordError(int dimen, String first, String second, String third, String fourth) {
        if (reporter != null) {
            reporter.recordError(dimen, first, second, third, fourth);
        }
    }

    public static void recordError(int dimen, int code, String first, String second, String third, String fourth) {
        if (reporter != null) {
            reporter.recordError(dimen, code, first, second, third, fourth);
        }
    }

    public static void recordMessage(int dimen, String text) {
        if (reporter != null) {
            reporter.recordMessage(dimen, text);
        }
    }

    public static void recordFlag(int dimen, boolean flag, String text, int value, boolean otherFlag) {
        if (reporter != null) {
            reporter.recordFlag(dimen, flag, text, value, otherFlag);
        }
    }

    public static void recordMina(DMMina mina, String first, int value, String second) {
        if (reporter != null) {
            reporter.recordMina(mina, first, value, second);
        }
    }

    public static void recordIndexed(String name, int index, String value) {
        if (reporter != null) {
            reporter.recordIndexed(name, index, value);
        }
    }

    public static void recordTriple(String first, String second, String third) {
        if (reporter != null) {
            reporter.recordTriple(first, second, third);
        }
    }

    public static void recordStatus(int dimen) {
        if (reporter != null) {
            reporter.recordStatus(dimen);
        }
    }

    public static void recordTimed(int dimen, int code, long time, String first, String second) {
        if (reporter != null) {
            reporter.recordTimed(dimen, code, time, first, second);
        }
    }

    public static void recordLabeled(int dimen, String first, String second) {
        if (reporter != null) {
            reporter.recordLabeled(dimen, first, second);
        }
    }

    /**
     * All nine arguments are forwarded in the same order, and the three long values are passed as
     * given with no unit conversion here.
     */
    public static void recordDetailed(int dimen, int code, long firstTime, long secondTime, long thirdTime,
                                      String first, String second, String third, String fourth) {
        if (reporter != null) {
            reporter.recordDetailed(dimen, code, firstTime, secondTime, thirdTime, first, second, third, fourth);
        }
    }

    public static void recordMessageEnd(int dimen, String text) {
        if (reporter != null) {
            reporter.recordMessageEnd(dimen, text);
        }
    }

    /**
     * recordSpan and recordSpanEnd take identical arguments and are forwarded separately, so any
     * matching of a span start to its end happens outside this class.
     */
    public static void recordSpan(int dimen, String name, long time, String first, String second, String third) {
        if (reporter != null) {
            reporter.recordSpan(dimen, name, time, first, second, third);
        }
    }

    public static void recordLabelEnd(int dimen, String tag) {
        if (reporter != null) {
            reporter.recordLabelEnd(dimen, tag);
        }
    }

    public static void recordSpanEnd(int dimen, String name, long time, String first, String second, String third) {
        if (reporter != null) {
            reporter.recordSpanEnd(dimen, name, time, first, second, third);
        }
    }

    /**
     * The caller's map reference is passed on without being copied or checked for null.
     */
    public static void recordMap(int dimen, String name, Map<String, String> params) {
        if (reporter != null) {
            reporter.recordMap(dimen, name, params);
        }
    }
}
