/*
 * Callback pair signalling either readiness or failure, the latter with a reason.
 */
package com.weltetor.web.extract;

/**
 * 描述: 日志回调类
 */
public interface LogCallback {

    void notifyReady();

    void notifyFailure(String reason);
}
