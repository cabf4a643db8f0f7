package com.didichuxing.upgrade.request;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.upgrade.bean.CubeResponse;
import com.didichuxing.upgrade.common.ParameterHelper;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.HttpParamUtils;
import com.didichuxing.upgrade.util.ResponseUtils;
import com.didichuxing.upgrade.util.UpLogger;


/**
 * Asks the upgrade server's switch ("cube") whether this client should check for an update now,
 * on its own thread; the callback runs on that thread. The path is inferred (no file names it),
 * beside the update path of the same server.
 */
public class CubeRequester {

    private static final String TAG = "UpgradeSDK_Cube";
    private static final String BASE_URL = "/muse/cube/v2?";
    /** The request failed or its answer can't be read. */
    public static final int ERROR_REQUEST = -1;
    /** The switch is off for this client. */
    public static final int ERROR_SWITCH_OFF = -2;

    private CubeRequester() {
    }

    public static void requestCubeToggle(final Context context, final CubeCallback callback) {
        new Thread("UpgradeSDK-cube") {
            @Override
            public void run() {
                request(context, callback);
            }
        }.start();
    }

    private static void request(Context context, CubeCallback callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(UpgradeConfig.host)) {
            UpLogger.e(TAG, "UpgradeConfig.host is empty");
            callback.onFailed(ERROR_REQUEST);
            return;
        }
        ParameterHelper.getInstance().initParameter(context);
        String url = UpgradeConfig.host + BASE_URL
                + HttpParamUtils.getParamStrStr(ParameterHelper.getInstance().getParam());
        try {
            UpgradeRequester.Answer answer = UpgradeRequester.get(url);
            if (answer.body == null) {
                callback.onFailed(answer.code);
                return;
            }
            CubeResponse response = ResponseUtils.parseToCubeResponse(answer.body);
            if (response == null) {
                callback.onFailed(ERROR_REQUEST);
            } else if (response.errNo != 0) {
                callback.onFailed(response.errNo);
            } else if (!response.update) {
                callback.onFailed(ERROR_SWITCH_OFF);
            } else {
                callback.onSuccess(1, response.interval);
            }
        } catch (Exception e) {
            UpLogger.e(TAG, "cube request failed: " + e);
            callback.onFailed(ERROR_REQUEST);
        }
    }

    public interface CubeCallback {

        /** state: 1, the switch is on; interval: the least seconds between two checks. */
        void onSuccess(int state, int interval);

        void onFailed(int errorCode);
    }
}
