/*
 * Contract for receivers of traced method info, identified by a tag string.
 */
package com.didi.onecar.trace.build;

import com.didi.onecar.trace.TraceMethodInfo;

public interface IMethodTraceListener {
    void notify(TraceMethodInfo info, boolean trackPoint);
    String getTag();
}
