package com.didichuxing.upgrade.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didichuxing.download.engine.load.FileProvider;
import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.HttpParamUtils;
import com.didichuxing.upgrade.util.ResponseUtils;
import com.didichuxing.upgrade.util.UpLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Asks the upgrade server (UpgradeConfig.host, the update path CheckNewVersionRequester uses) for
 * the update of this app, on its own thread; the callback runs on the main thread. An APK already
 * downloaded under the answer's MD5 is handed on as oldApk.
 */
public class UpgradeRequester {

    private static final String TAG = "UpgradeSDK_Requester";
    private static final String BASE_URL = "/muse/update/v2?";
    /** Failure code when the answer can't be read or the request throws. */
    public static final int ERROR_CODE = -1;

    private final Map<String, String> params;
    private final RequestCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UpgradeRequester(Map<String, String> params, RequestCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    public void requestUpgradeInfo() {
        new Thread("UpgradeSDK-request") {
            @Override
            public void run() {
                request();
            }
        }.start();
    }

    private void request() {
        if (TextUtils.isEmpty(UpgradeConfig.host)) {
            UpLogger.e(TAG, "UpgradeConfig.host is empty");
            failed(ERROR_CODE);
            return;
        }
        StringBuilder url = new StringBuilder(UpgradeConfig.host).append(BASE_URL);
        if (params != null) {
            url.append(HttpParamUtils.getParamStrStr(params));
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(15 * 1000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                failed(code);
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            final UpdateResponse response = ResponseUtils.parseToUpdateResponse(out.toString("utf-8"));
            if (response == null) {
                failed(ERROR_CODE);
            } else if (response.errNum != 0) {
                failed(response.errNum);
            } else {
                File oldFile = FileProvider.getInstance().exist(response.apkMD5);
                if (oldFile != null) {
                    response.oldApk = oldFile;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.requestSucceed(response);
                        }
                    }
                });
            }
        } catch (Exception e) {
            UpLogger.e(TAG, "request failed: " + e);
            failed(ERROR_CODE);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void failed(final int errorCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.requestFailed(errorCode);
                }
            }
        });
    }

    public interface RequestCallback {

        void requestSucceed(UpdateResponse response);

        void requestFailed(int errorCode);
    }
}
