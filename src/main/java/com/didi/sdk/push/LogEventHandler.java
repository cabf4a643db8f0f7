package com.didi.sdk.push;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.push.log.LogEventListener;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

import java.util.Map;

/**
 * Writes each event of the push connection to the app's log.
 */
@ServiceInfo
public class LogEventHandler implements LogEventListener {

    private static final Logger LOGGER = LoggerFactory.getLogger("PushLogEvent");

    @Override
    public void onLogEvent(String event, Map<String, Object> values) {
        LOGGER.infoEvent(event, values);
    }
}
