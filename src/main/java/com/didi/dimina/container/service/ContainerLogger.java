/*
 * Declares the logging calls the container makes into the host: info, debug, error and warn, each
 * with and without a tag, plus tagged debug, tagged error and verbose.
 */
package com.didi.dimina.container.service;

/**
 * The container's log as the host app provides it.
 */
public interface ContainerLogger {

    void info(String msg);

    void info(String tag, String msg);

    void debug(String msg);

    void debug(String tag, String msg);

    void error(String msg);

    void error(String tag, String msg);

    void warn(String msg);

    void warn(String tag, String msg);

    void debugTagged(String tag, String msg);

    void errorTagged(String tag, String msg);

    void verbose(String tag, String msg);
}
