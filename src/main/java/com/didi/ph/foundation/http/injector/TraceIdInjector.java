/*
 * Supplies a trace ID when a request comes without one.
 */
package com.didi.ph.foundation.http.injector;

public interface TraceIdInjector {
    String generateTraceId();
}
