/*
 * Connection listener that reacts to PushClient connection results by scheduling reconnect
 * attempts. A nonzero result code is first shown on an optional debug banner. Listed codes then
 * trigger a delayed plain restart, and code 190 an immediate stop-and-start, while zero and
 * unlisted codes do nothing. Restarts are posted to a Handler bound to the main looper, so the
 * start and stop calls run on the main thread whichever thread reported the result.
 */
package com.quavinex.blackhorse.baseservice.impl.push.dpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.bike.services.ServiceManager;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushConnResult;
import com.didi.sdk.push.PushConnectionListener;
import com.quavinex.blackhorse.baseservice.debug.DebugBanner;
import com.quavinex.blackhorse.utils.log.LogHelper;

import java.util.Map;

public class PushReConnectionHandler implements PushConnectionListener {

    private Context context;

    private static final String TAG = "PushReConnectionHandler";
    private static final int MAX_RETRY_COUNT = 5;
    private static final int MAX_RETRY_INTERVAL = 5 * 1000;
    private static final int RETRY_CONNECTION_INTERVAL = 3 * 1000;
    /**
     * Raised by each plain retry and never reset in this class; from the fifth retry on, the
     * longer delay is used.
     */
    private int mRetryCount = 0;
    private static final int ERROR_RETRY_CONNECT = 1;
    private static final int ERROR_FORCE_RETRY_CONNECT = 2;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ERROR_RETRY_CONNECT:
                    PushClient.getClient().startPush();
                    break;
                case ERROR_FORCE_RETRY_CONNECT:
                    // Force retry stops the push and then starts it again.
                    PushClient.getClient().stopPush();
                    PushClient.getClient().startPush();
                    break;
                default:
            }
        }
    };

    public PushReConnectionHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onConnection(PushConnResult connResult) {
        int code = connResult.getRetCode();
        LogHelper.d(TAG, "onConnection(), code: " + code);
        handleError(code);
    }

    public void handleError(int code) {
        // Code 0 returns at once, with no banner and no retry.
        if (code == 0) {
            return;
        }
        // When no DebugBanner service is found, the code is still acted on, only without a banner.
        DebugBanner debugBanner = ServiceManager.getInstance().getService(context, DebugBanner.class);
        if (debugBanner != null) {
            debugBanner.showBanner("\u957f\u8fde\u63a5\u72b6\u6001\uff1a" + code);
        }
        switch (code) {
            case 100:
            case 110:
            case 120:
            case 140:
            case 150:
            case 160:
            case 170:
            case 180:
            case -9:
            case -10:
            case -11:
            case -18:
            case -19:
            case -20:
                retryConnection();
                break;
            case 190:
                forceRetryConnect();
                break;
            default:
        }
    }

    private void retryConnection() {
        mRetryCount++;
        // The count is raised before the delay is chosen: retries one to four wait 3000 ms, and
        // the fifth and every later one waits 5000 ms.
        handler.sendEmptyMessageDelayed(ERROR_RETRY_CONNECT, mRetryCount >= MAX_RETRY_COUNT ? MAX_RETRY_INTERVAL : RETRY_CONNECTION_INTERVAL);
    }

    private void forceRetryConnect() {
        // Sent without delay and not counted, so code 190 never lengthens the plain retry delay.
        handler.sendEmptyMessage(ERROR_FORCE_RETRY_CONNECT);
    }

    private static String buildUrl(String baseUrl, Map<String, Object> parameters) {
        StringBuilder url = new StringBuilder(baseUrl);
        if (parameters != null) {
            url.append("?");
            boolean first = true;
            for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                if (!first) {
                    url.append("&");
                }
                if (first) {
                    first = false;
                }
                url.append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        return url.toString();
    }
}
