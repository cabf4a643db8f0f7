package com.didi.raven.model;

import com.didi.raven.RavenSdk;

/**
 * One tracked request: made when the request starts, with its url and parameters, and reported
 * with {@link #track} when its response is known.
 */
public class RavenRequestTrack {

    private final String url;
    private final Object params;
    private final long startTime;

    public RavenRequestTrack(String url, Object params) {
        this.url = url;
        this.params = params;
        this.startTime = System.currentTimeMillis();
    }

    public void track(String appId, String traceId, Object result) {
        track(appId, traceId, result, 0);
    }

    public void track(String appId, String traceId, Object result, int code) {
        RavenSdk.getInstance().trackRequest(appId, url, traceId, params, result, startTime,
                System.currentTimeMillis(), code);
    }
}
