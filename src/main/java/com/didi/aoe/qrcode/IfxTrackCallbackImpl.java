/*
 * Forwards track events from the base class to an IAoeCallback. Events that arrive before a
 * callback is set are kept in order and replayed when setCallback gets a non-null callback. Both
 * methods are synchronized, so a flush and a new event cannot interleave or drop an event. Errors
 * thrown by the callback are logged and swallowed, and delivery goes on.
 */
package com.didi.aoe.qrcode;

import com.didi.aoe.service.IAoeCallback;
import com.didi.ifx.license.IFXTrackCallback;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装证鉴权回调
 */
final class IfxTrackCallbackImpl implements IFXTrackCallback {

    private final Logger logger = LoggerFactory.getLogger("IfxTrackCallbackImpl");
    private List<IfxTrackBean> pendingTracks = new ArrayList<>();
    private IAoeCallback callback;

    /**
     * 绑定 servcie 回调，并补发之前缓存的埋点
     */
    public synchronized void setCallback(IAoeCallback callback) {
        // Passing null again makes later events queue until the next non-null callback.
        this.callback = callback;
        if (this.callback != null && pendingTracks.size() > 0) {
            for (IfxTrackBean bean : pendingTracks) {
                try {
                    this.callback.onTrackCallback(bean.trackId, bean.params);
                } catch (Throwable ee) {
                    logger.info("onTrackCallback error");
                }
            }
            // The queue is cleared after the replay even if some deliveries failed; those events
            // are not retried.
            pendingTracks.clear();
        }
    }

    @Override
    public synchronized void onTrack(String key, Map<String, Object> params) {
        if (callback == null) {
            pendingTracks.add(new IfxTrackBean(key, params));
        } else {
            try {
                callback.onTrackCallback(key, params);
            } catch (Throwable ee) {
                logger.info("onTrackCallback error");
            }
        }
    }

    @Override
    public void onError(String key, Throwable e) {

    }

    private static final class IfxTrackBean {
        private String trackId;
        /**
         * Each bean takes its own HashMap copy of the params, so later changes to the caller's map
         * do not affect the queued event.
         */
        private Map<String, Object> params = new HashMap<>();

        private IfxTrackBean(String trackId, Map<String, Object> params) {
            this.trackId = trackId;
            this.params.putAll(params);
        }
    }
}
