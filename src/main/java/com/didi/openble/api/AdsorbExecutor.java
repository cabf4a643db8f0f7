package com.didi.openble.api;

import com.didi.openble.api.callback.ResponseListener;
import com.didi.openble.api.model.RequestOptions;

/**
 * Runs single device commands through the BLE service; the listener may be null.
 */
public final class AdsorbExecutor {

    private static final AdsorbExecutor INSTANCE = new AdsorbExecutor();

    private AdsorbExecutor() {
    }

    public static AdsorbExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(RequestOptions options, ResponseListener listener) {
        OpenBle.getInstance().sendRequest(options, listener);
    }
}
