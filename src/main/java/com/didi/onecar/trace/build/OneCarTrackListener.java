/*
 * Passes the id of each event that survives CustomTrackListener's filtering to the
 * MethodTraceMonitor singleton. As an IMethodTraceListener, it also keeps the latest method info
 * flagged as a track point, under the tag "onecar".
 */
package com.didi.onecar.trace.build;

import com.didi.onecar.trace.MethodTraceMonitor;
import com.didi.onecar.trace.TraceMethodInfo;
import com.didichuxing.omega.sdk.common.record.Event;

public class OneCarTrackListener extends CustomTrackListener implements IMethodTraceListener {
    private static final String TAG = "onecar";

    private TraceMethodInfo currentTrackInfo;

    @Override
    protected void handleTrackEvent(Event event) {
        //当前埋点事件eventId
        String eventID = event.getEventId();
        MethodTraceMonitor.getInstance().invokeMethodStack(eventID, null);
    }

    @Override
    public void notify(TraceMethodInfo info, boolean trackPoint) {
        // A call with trackPoint false leaves currentTrackInfo as it was.
        if (!trackPoint) {
            return;
        }
        currentTrackInfo = info;
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
