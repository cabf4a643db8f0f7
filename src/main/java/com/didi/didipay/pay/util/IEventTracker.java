package com.didi.didipay.pay.util;

import java.util.Map;

/**
 * Where {@link DidipayEventTracker} sends its events and errors once a host sets it.
 */
public interface IEventTracker {

    void trackEvent(String eventId, Map<String, Object> attrs);

    void trackError(String errorName, String errorType, String errorMsg, Map<String, Object> attrs);
}
