/*
 * Forwards each tracking call, with or without attributes, and each error report straight to the
 * matching OmegaSDK static method, adding nothing of its own.
 */
package com.weltetor.d6.serviceImpl;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.weltetor.web.service.RecordService;

import java.util.Map;

public class RecordServiceImpl extends RecordService {

    @Override
    public void trackEvent(String eventId) {
        OmegaSDK.trackEvent(eventId);
    }

    @Override
    public void trackEvent(String eventId, Map<String, Object> values) {
        OmegaSDK.trackEvent(eventId, values);
    }

    @Override
    public void trackError(String msg, Throwable cause) {
        OmegaSDK.trackError(msg, cause);
    }
}
