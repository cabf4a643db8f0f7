/*
 * Handles "MONITOR" by matching the event name to a LegoMonitorHelper event type and parsing the
 * tracking JSON into EventTracking entries. It then hands both, with the render's context, to
 * hookMonitorClick. Any failed step ends the call silently.
 */
package com.didi.bike.cms.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.cms.ILegoRender;
import com.didi.bike.cms.kop.data.EventTracking;
import com.didi.bike.cms.util.LegoMonitorHelper;
import com.didi.bike.utils.JsonUtil;
import com.didi.hummer.core.engine.JSCallback;

import java.util.List;
import java.util.Map;

public class MonitorBridge implements IBridge {

    private static final String PARAM_EVENT = "event";
    private static final String PARAM_TRACKING = "tracking";

    @Override
    public String getBridgeName() {
        return "MONITOR";
    }

    @Override
    public void bridge(ILegoRender render, String bridgeName, Map<String, Object> params, JSCallback jsCallback) {
        String eventName = "";
        if (params.containsKey(PARAM_EVENT)) {
            eventName = (String) params.remove(PARAM_EVENT);
        }
        LegoMonitorHelper.EventType eventType = null;
        for (LegoMonitorHelper.EventType t : LegoMonitorHelper.EventType.values()) {
            if (TextUtils.equals(eventName, t.getValue())) {
                eventType = t;
                break;
            }
        }
        // The event type is resolved before tracking is parsed, so an unrecognised event skips the
        // JSON work; the match is exact and case-sensitive.
        if (eventType == null) {
            return;
        }
        String tracking = null;
        if (params.containsKey(PARAM_TRACKING)) {
            tracking = (String) params.remove(PARAM_TRACKING);
        }

        List<EventTracking> eventTrackingList = JsonUtil.jsonToList(tracking, EventTracking.class);
        // A null result or an empty list means there is nothing to monitor, so no hook is
        // installed.
        if (eventTrackingList == null || eventTrackingList.isEmpty()) {
            return;
        }
        Context context = render.getContext();
        // Without a context the call returns, with params already stripped of event and tracking.
        if (context == null) {
            return;
        }
        LegoMonitorHelper.getInstance().hookMonitorClick(context, eventType, eventTrackingList);
    }
}
