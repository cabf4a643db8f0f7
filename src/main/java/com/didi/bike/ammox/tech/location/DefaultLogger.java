/*
 * Sends each log line to Android's Log in debuggable builds and otherwise to the "bike" logger,
 * and also to a LogSink when one was loaded. init must run first, because it loads the sink and
 * stores the context that the debuggable check reads.
 */
package com.didi.bike.ammox.tech.location;

import android.content.Context;
import android.util.Log;

import com.didi.bike.utils.AppDebugUtils;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(value = 2)
public class DefaultLogger implements Logger {
    private LogSink sink;
    private Context context;

    @Override
    public void init(Context context) {
        // The sink may be null, and each level method checks for that before writing to it.
        this.sink = ServiceLoader.load(LogSink.class).get();
        this.context = context;
    }

    @Override
    public void info(String tag, String stuff) {
        if (isDebuggable()) {
            Log.i(tag, formatMessage(stuff));
        } else {
            logFallback(tag, stuff);
        }
        if (sink != null) {
            // Sink levels are 1 for info, 2 for debug, 3 for warn and 4 for error. warnThrowable
            // uses 3, the same as warn.
            sink.write(1, tag, formatMessage(stuff));
        }
    }

    @Override
    public void debug(String tag, String stuff) {
        if (isDebuggable()) {
            Log.d(tag, formatMessage(stuff));
        } else {
            logFallback(tag, stuff);
        }
        if (sink != null) {
            sink.write(2, tag, formatMessage(stuff));
        }
    }

    @Override
    public void warn(String tag, String stuff) {
        if (isDebuggable()) {
            Log.w(tag, formatMessage(stuff));
        } else {
            logFallback(tag, stuff);
        }
        if (sink != null) {
            sink.write(3, tag, formatMessage(stuff));
        }
    }

    @Override
    public void warnThrowable(String tag, String stuff, Throwable tr) {
        if (isDebuggable()) {
            Log.w(tag, formatMessage(stuff), tr);
        } else {
            // On the non-debug path the throwable is not passed on, and only the message text
            // reaches logFallback.
            logFallback(tag, stuff);
        }
        if (sink != null) {
            // tr must not be null when a sink is set, because its message is read and appended
            // after a colon.
            sink.write(3, tag, formatMessage(stuff) + ":" + tr.getMessage());
        }
    }

    @Override
    public void error(String tag, String stuff) {
        if (isDebuggable()) {
            Log.e(tag, formatMessage(stuff));
        } else {
            logFallback(tag, stuff);
        }
        if (sink != null) {
            sink.write(4, tag, formatMessage(stuff));
        }
    }

    public void logFallback(String tag, String stuff) {
        // Every level arrives here as an info entry, written as the tag, a dash, then the message.
        LoggerFactory.getLogger("bike").info("%s - %s", tag, stuff);
    }

    /**
     * Log and sink output pass through this unchanged, while logFallback receives the raw text.
     */
    private String formatMessage(String stuff) {
        return stuff;
    }

    private boolean isDebuggable() {
        return AppDebugUtils.isDebuggable(context);
    }
}
