package com.didi.bike.services.log;

import com.didi.bike.services.ServiceInitializer;

/**
 * Service for recording named events and error codes.
 */
public interface LogService extends ServiceInitializer {
    void recordEvent(String event, String value);

    void recordError(String errno, String errmsg);
}
