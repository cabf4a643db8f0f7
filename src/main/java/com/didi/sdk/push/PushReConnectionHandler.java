package com.didi.sdk.push;

import android.os.Handler;
import android.os.Looper;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;

/**
 * The push module's own reconnection: after a failed connection it starts the push again, a
 * little later each time, up to MAX_RETRY_COUNT times; a working connection starts the count
 * again. A start that found no channel at all ({@link PushClient#CODE_NO_CHANNEL}) is not retried.
 */
@ServiceInfo
public class PushReConnectionHandler implements PushConnectionListener {

    private static final String TAG = "PushReConnectionHandler";
    static final int MAX_RETRY_COUNT = 5;
    private static final long RETRY_INTERVAL_MILLIS = 3000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int retryCount;

    private final Runnable restart = new Runnable() {
        @Override
        public void run() {
            PushClient client = PushClient.getClient();
            client.stopPush();
            client.startPush();
        }
    };

    @Override
    public synchronized void onConnection(PushConnResult result) {
        int code = result.getRetCode();
        if (code == 0) {
            retryCount = 0;
            handler.removeCallbacks(restart);
            return;
        }
        if (code == PushClient.CODE_NO_CHANNEL || retryCount >= MAX_RETRY_COUNT) {
            PushLog.d(TAG, "not retrying, code " + code + ", retries " + retryCount);
            return;
        }
        retryCount++;
        PushLog.d(TAG, "retry " + retryCount + " after code " + code);
        handler.removeCallbacks(restart);
        handler.postDelayed(restart, RETRY_INTERVAL_MILLIS * retryCount);
    }

    synchronized int getRetryCount() {
        return retryCount;
    }
}
