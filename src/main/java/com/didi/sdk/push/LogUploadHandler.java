package com.didi.sdk.push;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.push.log.LogEventListener;
import com.didi.sdk.push.proxy.LogupBindListener;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

import java.util.Map;

/**
 * Puts the events of the push connection into the log that is uploaded for the signed-in user:
 * while the connection is bound to a user, each event goes to the upload log with that user;
 * unbound, events are not kept for upload.
 */
@ServiceInfo
public class LogUploadHandler implements LogEventListener, LogupBindListener {

    private static final Logger UPLOAD_LOGGER = LoggerFactory.getLogger("PushLogUpload", "push");
    private static volatile String sBoundUser;

    @Override
    public void onBind(String uid) {
        sBoundUser = uid;
    }

    @Override
    public void onUnbind() {
        sBoundUser = null;
    }

    @Override
    public void onLogEvent(String event, Map<String, Object> values) {
        String user = sBoundUser;
        if (user == null) {
            return;
        }
        UPLOAD_LOGGER.info("[" + user + "] " + event + " " + values);
    }

    /** The user the upload log is bound to; null when unbound. */
    public static String getBoundUser() {
        return sBoundUser;
    }
}
