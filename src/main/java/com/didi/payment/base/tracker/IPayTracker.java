/*
 * Contract for building and sending analytics events.
 */
package com.didi.payment.base.tracker;

import java.util.Map;

/**
 * Omega埋点
 *
 */
public interface IPayTracker {

    /**
     * 支付组件打点
     */
    public void trackEvent(String eventName, Map<String, Object> attrs);

    /**
     * Builds an error event from a name, an error number and a message.
     */
    public ErrorEvent createErrorEvent(String eventName,String errno,String errmsg);

    public Event createEvent(String eventName);

}
