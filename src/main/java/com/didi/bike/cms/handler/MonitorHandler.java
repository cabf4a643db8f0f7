/*
 * Turns a MONITOR bridge call into monitoring reports. It maps the event string onto a
 * LegoMonitorHelper.EventType, parses the tracking JSON into EventTracking items, and hands both,
 * with the view's context, to LegoMonitorHelper. An unknown event, no tracking items or a null
 * context each end the call without a report.
 */
package com.didi.bike.cms.handler;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.cms.CmsView;
import com.didi.bike.cms.kop.data.EventTracking;
import com.didi.bike.cms.util.LegoMonitorHelper;
import com.didi.bike.utils.JsonUtils;
import com.didi.hummer.core.engine.JSCallback;

import java.util.List;
import java.util.Map;

/**
 * 数据监控
 */
public class MonitorHandler implements EventHandler {

    @Override
    public void handle(CmsView view, String eventName, Map<String, Object> params, JSCallback callback) {
        LegoMonitorHelper.EventType eventType = null;
        String eventTypeStr = "";
        if (params.containsKey("event")) {
            eventTypeStr = (String) params.remove("event");
        }
        // Matches on each enum constant's getValue rather than its name. An unmatched string
        // returns before tracking is read.
        for (LegoMonitorHelper.EventType item : LegoMonitorHelper.EventType.values()) {
            if (TextUtils.equals(eventTypeStr, item.getValue())) {
                eventType = item;
                break;
            }
        }

        if (eventType == null) {
            return;
        }

        String trackingStr = null;
        if (params.containsKey("tracking")) {
            trackingStr = (String) params.remove("tracking");
        }

        List<EventTracking> tracking = JsonUtils.parseList(trackingStr,
                EventTracking.class);

        // Both a null parse result and an empty list end the call here.
        if (tracking == null || tracking.size() == 0) {
            return;
        }

        // view must be non-null, because getContext is called on it directly.
        Context context = view.getContext();

        if (context == null) {
            return;
        }

        LegoMonitorHelper.getInstance().reportEvents(context, eventType, tracking);
    }

    @Override
    public String getEventName() {
        return "MONITOR";
    }
}
