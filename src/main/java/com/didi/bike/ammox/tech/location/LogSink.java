/*
 * Receives DefaultLogger lines with a level from 1 (info) to 4 (error).
 */
package com.didi.bike.ammox.tech.location;

public interface LogSink {
    void write(int level, String tag, String message);
}
