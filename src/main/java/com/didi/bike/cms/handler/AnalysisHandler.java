/*
 * Forwards an ANALYSIS bridge call to the reporter as a named event. The name comes from params,
 * and the params that remain are sent as the event's attributes.
 */
package com.didi.bike.cms.handler;

import android.text.TextUtils;

import com.didi.bike.cms.CmsView;
import com.didi.bike.cms.util.CmsEventReporter;
import com.didi.hummer.core.engine.JSCallback;

import java.util.Map;

/**
 * 埋点数据上报处理器
 */
public class AnalysisHandler implements EventHandler {

    private CmsEventReporter listener;

    public void setListener(CmsEventReporter listener) {
        this.listener = listener;
    }

    @Override
    public void handle(CmsView view, String eventName, Map<String, Object> params, JSCallback callback) {
        String channelUrl = null;
        // Removing event keeps it out of the attributes. The caller's map is modified in place.
        if (params.containsKey("event")) {
            channelUrl = (String) params.remove("event");
        }

        if (TextUtils.isEmpty(channelUrl)) {
            return;
        }

        // Until setListener is called, events are dropped without any error.
        if (listener != null) {
            listener.sendEvent(channelUrl, params);
        }
    }

    @Override
    public String getEventName() {
        return "ANALYSIS";
    }
}
