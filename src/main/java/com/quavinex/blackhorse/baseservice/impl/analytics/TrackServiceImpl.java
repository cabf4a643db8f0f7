package com.quavinex.blackhorse.baseservice.impl.analytics;

import android.content.Context;

import com.didi.bike.services.analytics.TrackService;

import java.util.Map;

/**
 * TrackService on the analytics SDKs that AnalyticsServiceImpl sets up: track records one event.
 */
public class TrackServiceImpl extends AnalyticsServiceImpl implements TrackService {
    private Context context;

    @Override
    public void init(Context context) {
        super.init(context);
        this.context = context;
    }

    @Override
    public void track(String eventId, Map<String, Object> eventContext) {
        AnalyticsHelper.trackEvent(context, eventId, eventContext);
    }
}
