/*
 * Adapts the Logger callbacks to the OmegaSDK tracking calls. Plain tags and tagged parameter maps
 * become tracked events, and error messages with throwables become tracked errors.
 */
package com.weltetor.d6.download;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.weltetor.web.callback.Logger;

import java.util.Map;

/**
 * d6内核的Omega上报器
 */
public class D6OmegaReporter extends Logger {

    @Override
    public void logInfo(String tag) {
        OmegaSDK.trackEvent(tag);
    }

    @Override
    public void logEvent(String tag, Map<String, Object> params) {
        OmegaSDK.trackEvent(tag, params);
    }

    @Override
    public void logError(String errorMsg, Throwable throwable) {
        OmegaSDK.trackError(errorMsg, throwable);

    }
}
