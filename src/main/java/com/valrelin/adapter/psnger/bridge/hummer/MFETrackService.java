/*
 * Exposes the tracking helpers as the IMFETrackService provider: every method passes its arguments
 * unchanged to the static MFETrackUtil method of the same name and keeps no state of its own. The
 * overloads differ only in how event data is given: nothing, a single params string, a key with a
 * params string, or a map. MFENetworkService loads this class through MFESPIUtil to report
 * request-conversion errors via trackAll.
 */
package com.valrelin.adapter.psnger.bridge.hummer;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.valrelin.function.util.MFETrackUtil;
import com.valrelin.service.IMFETrackService;

import java.util.Map;

@ServiceProvider(IMFETrackService.class)
public class MFETrackService implements IMFETrackService {



    @Override
    public void trackOmega(String eventName) {
        MFETrackUtil.trackOmega(eventName);

    }

    @Override
    public void trackOmega(String eventName, String params) {
        MFETrackUtil.trackOmega(eventName, params);
    }

    @Override
    public void trackOmega(String eventName, String key, String params) {
        MFETrackUtil.trackOmega(eventName, key, params);
    }

    @Override
    public void trackOmega(String eventName, Map<String, Object> params) {
        MFETrackUtil.trackOmega(eventName, params);
    }

    @Override
    public void trackRaven(String appId, String eventName) {
        MFETrackUtil.trackRaven(appId, eventName);
    }

    @Override
    public void trackRaven(String appId, String eventName, String key, String params) {
        MFETrackUtil.trackRaven(appId, eventName, key, params);
    }

    @Override
    public void trackRaven(String appId, String eventName, Map<String, Object> params) {
        MFETrackUtil.trackRaven(appId, eventName, params);
    }

    @Override
    public void trackAll(String appId, String eventName) {
        MFETrackUtil.trackAll(appId, eventName);
    }

    @Override
    public void trackAll(String appId, String eventName, String params) {
        MFETrackUtil.trackAll(appId, eventName, params);
    }

    @Override
    public void trackAll(String appId, String eventName, String key, String params) {
        MFETrackUtil.trackAll(appId, eventName, key, params);
    }

    @Override
    public void trackAll(String appId, String eventName, Map<String, Object> params) {
        MFETrackUtil.trackAll(appId, eventName, params);
    }

    /**
     * Forwards one request's path, stid, query and response objects, its start and end times and
     * an int status; the two times are passed as given rather than turned into a duration here.
     */
    @Override
    public void trackRequest(String appId, String path, String stid, Object query, Object response, long startTime, long endTime, int status) {
        MFETrackUtil.trackRequest(appId, path, stid, query, response, startTime, endTime, status);
    }

    @Override
    public void trackError(String appId, String eventName, Exception e, Map<String, Object> params) {
        MFETrackUtil.trackError(appId, eventName, e, params);
    }

    /**
     * Unlike every other method here, this one takes only an app id and no event name.
     */
    @Override
    public void clearPool(String appId) {
        MFETrackUtil.clearPool(appId);
    }
}
