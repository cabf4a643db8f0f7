// Replacement for the swarm framework's log service type (its package came without files): the
// log that the framework's plugins write to, level by level, with the level checks.
package com.didichuxing.swarm.toolkit;

public interface LogService {

    boolean isVerboseEnabled();

    boolean isDebugEnabled();

    boolean isInfoEnabled();

    boolean isWarnEnabled();

    boolean isErrorEnabled();

    void verbose(String tag, String msg);

    void verbose(String tag, String msg, Throwable throwable);

    void debug(String tag, String msg);

    void debug(String tag, String msg, Throwable throwable);

    void info(String tag, String msg);

    void info(String tag, String msg, Throwable throwable);

    void warn(String tag, String msg);

    void warn(String tag, String msg, Throwable throwable);

    void error(String tag, String msg);

    void error(String tag, String msg, Throwable throwable);
}
