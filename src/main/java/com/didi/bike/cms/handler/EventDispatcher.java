/*
 * Routes named bridge calls to one of four handlers built in the constructor, picking the one
 * whose getEventName equals the incoming name. The stored host view is passed to the chosen
 * handler on each dispatch, so setHost changes which view later calls act on. setListener reaches
 * only the analytics handler.
 */
package com.didi.bike.cms.handler;

import android.text.TextUtils;

import com.didi.bike.cms.CmsSdk;
import com.didi.bike.cms.CmsView;
import com.didi.bike.cms.util.CmsEventReporter;
import com.didi.hummer.core.engine.JSCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventDispatcher {

    /**
     * Searched in insertion order and the first match wins, so a later handler with a duplicate
     * name would never be reached.
     */
    private final List<EventHandler> handlers;
    private CmsView host;
    private AnalysisHandler analysisHandler;

    public EventDispatcher(CmsView host) {
        this.host = host;
        handlers = new ArrayList<>();
        registerHandlers();
    }

    private void registerHandlers() {
        analysisHandler = new AnalysisHandler();
        handlers.add(analysisHandler);

        ImageLoadHandler imageLoadHandler = new ImageLoadHandler();
        handlers.add(imageLoadHandler);

        VisibilityHandler visibilityHandler = new VisibilityHandler();
        handlers.add(visibilityHandler);

        MonitorHandler monitorHandler = new MonitorHandler();
        handlers.add(monitorHandler);
    }

    public void setListener(CmsEventReporter listener) {
        analysisHandler.setListener(listener);
    }

    public void setHost(CmsView host) {
        this.host = host;
    }

    /**
     * An eventName that matches no handler is ignored without error.
     */
    public void dispatch(String eventName, Map<String, Object> params, JSCallback callback) {
        try {
            EventHandler handler = null;
            for (EventHandler it : handlers) {
                if (TextUtils.equals(it.getEventName(), eventName)) {
                    handler = it;
                    break;
                }
            }
            if (handler != null) {
                handler.handle(host, eventName, params, callback);
            }
        } catch (Exception e) {
            if (CmsSdk.isDebuggable()) {
                throw new RuntimeException(e);
            }
            e.printStackTrace();
        }
    }
}
