/*
 * Implements the container's logging service on Android's Log and on a shared Logger named Dimina,
 * prefixing every tag with a label for the calling thread. The one-argument methods and the tagged
 * info, debug and error overloads write to Log and are suppressed when isEnabled returns false.
 * The tagged warn, debugTagged, errorTagged and verbose go through the Logger without that check.
 * buildTag joins threadLabel with the optional caller tag.
 */
package com.didi.dimina.container.secondparty.log;

import android.os.Looper;
import android.util.Log;

import com.didi.dimina.container.AppContextHolder;
import com.didi.dimina.container.service.ContainerLogger;
import com.didi.dimina.container.util.StringUtil;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class DiminaLogger implements ContainerLogger {
    /**
     * Shared by all instances; it is given a format pattern with the built tag and the message as
     * arguments, not a finished string.
     */
    private static final Logger logger = LoggerFactory.getLogger("Dimina", "Dimina");

    private static boolean isEnabled() {
        // With no AppContextHolder instance yet, logging stays on; once one exists, its
        // isLogEnabled setting decides.
        return AppContextHolder.getInstance() == null || AppContextHolder.getInstance().isLogEnabled();
    }

    @Override
    public void info(String msg) {
        if (isEnabled()) {
            Log.i(buildTag(null), msg);
        }
    }

    @Override
    public void info(String tag, String msg) {
        if (isEnabled()) {
            // The tag appears twice: on the main thread with tag Net, the Log tag becomes
            // MainThread,Net [Net].
            Log.i(buildTag(tag) + " [" + tag + "]", msg);
        }
    }

    @Override
    public void debug(String msg) {
        if (isEnabled()) {
            Log.d(buildTag(null), msg);
        }
    }

    @Override
    public void debug(String tag, String msg) {
        if (isEnabled()) {
            Log.d(buildTag(tag) + " [" + tag + "]", msg);
        }
    }

    @Override
    public void error(String msg) {
        if (isEnabled()) {
            Log.e(buildTag(null), msg);
        }
    }

    @Override
    public void error(String tag, String msg) {
        if (isEnabled()) {
            Log.e(buildTag(tag) + " [" + tag + "]", msg);
        }
    }

    @Override
    public void warn(String msg) {
        if (isEnabled()) {
            Log.w(buildTag(null), msg);
        }
    }

    @Override
    public void warn(String tag, String msg) {
        // This path does not consult isEnabled, so the AppContextHolder setting does not suppress
        // it here.
        logger.warn("[%s] %s", buildTag(tag), msg);
    }

    @Override
    public void debugTagged(String tag, String msg) {
        logger.debug("[%s] %s", buildTag(tag), msg);
    }

    @Override
    public void errorTagged(String tag, String msg) {
        logger.error("[%s] %s", buildTag(tag), msg);
    }

    @Override
    public void verbose(String tag, String msg) {
        logger.verbose("[%s] %s", buildTag(tag), msg);
    }

    private String buildTag(String tag) {
        // A null or empty tag, as judged by StringUtil.isEmpty, yields the bare thread label; the
        // one-argument methods rely on this by passing null.
        if (StringUtil.isEmpty(tag)) {
            return threadLabel();
        } else {
            return threadLabel() + tag;
        }
    }

    // Long thread names are shortened to their first 6 and last 5 characters.
    private String threadLabel() {
        try {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                return "MainThread,";
            }

            String threadName = Thread.currentThread().getName();
            // Example: thread 42 named pool-1-thread-12 (16 characters) becomes pool-1..ad-12,
            // giving the label thread(42,pool-1..ad-12) with a trailing space.
            if (threadName.length() > 13) {
                threadName = threadName.substring(0, 6)
                        + ".."
                        + threadName.substring(threadName.length() - 5);
            }
            return "thread(" +
                    Thread.currentThread().getId() +
                    "," +
                    threadName +
                    ") ";
        } catch (Exception ex) {
            // Any failure while reading thread details is logged under its own tag and a fixed
            // label is returned, so building a tag does not throw from here.
            Log.i("exception:", Log.getStackTraceString(ex));
            return "unknowThread";
        }
    }
}
