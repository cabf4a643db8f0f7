/*
 * Builds the update url from UpgradeConfig.host, the fixed path and the encoded params, and runs
 * one GET on a new thread. The result becomes one callback posted to the main thread. A non-200
 * code, an unreadable body, a nonzero errNum or any exception ends in requestFailed with the HTTP
 * code, -1, that errNum or -1 respectively. Otherwise requestSucceed gets the parsed response. The
 * package-private get and Answer also serve CubeRequester.
 */
package com.didichuxing.upgrade.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didichuxing.download.engine.load.FileProvider;
import com.didichuxing.foundation.io.Streams;
import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.HttpParamUtils;
import com.didichuxing.upgrade.util.ResponseUtils;
import com.didichuxing.upgrade.util.UpLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
    /**
     * Bound to the main looper when the requester is built, so both callbacks reach the main
     * thread whichever thread built it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UpgradeRequester(Map<String, String> params, RequestCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    public void requestUpgradeInfo() {
        // Each call starts a new thread and a new request, so calling twice gives two callbacks.
        new Thread("UpgradeSDK-request") {
            @Override
            public void run() {
                request();
            }
        }.start();
    }

    private void request() {
        // A null or empty host fails with -1 before any network call.
        if (TextUtils.isEmpty(UpgradeConfig.host)) {
            UpLogger.e(TAG, "UpgradeConfig.host is empty");
            failed(ERROR_CODE);
            return;
        }
        StringBuilder url = new StringBuilder(UpgradeConfig.host).append(BASE_URL);
        if (params != null) {
            url.append(HttpParamUtils.getParamStrStr(params));
        }
        try {
            Answer answer = get(url.toString());
            if (answer.body == null) {
                failed(answer.code);
                return;
            }
            final UpdateResponse response = ResponseUtils.parseToUpdateResponse(answer.body);
            if (response == null) {
                failed(ERROR_CODE);
            } else if (response.errNum != 0) {
                failed(response.errNum);
            } else {
                // Looks up an earlier download by the answer's MD5; when none exists, oldApk is
                // left as parsed.
                File oldFile = FileProvider.getInstance().exist(response.apkMD5);
                if (oldFile != null) {
                    response.oldApk = oldFile;
                }
                // The null check on callback runs on the main thread when the post is delivered,
                // not on the request thread.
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
        }
    }

    /** The answer of a GET: its HTTP code, and for 200 its body as UTF-8 text (else null). */
    static final class Answer {
        final int code;
        final String body;

        Answer(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    /** A GET on the url of the upgrade server, 15 s to connect and to read. */
    static Answer get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("GET");
            // 15 * 1000 = 15000 ms each for connect and read. A timeout throws
            // SocketTimeoutException, an IOException, which request turns into -1.
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(15 * 1000);
            int code = connection.getResponseCode();
            // A non-200 code, e.g. 404, returns no body, and request passes the code itself to
            // requestFailed.
            if (code != HttpURLConnection.HTTP_OK) {
                return new Answer(code, null);
            }
            InputStream in = connection.getInputStream();
            try {
                // Reads the whole body into memory and decodes it as UTF-8, whatever charset the
                // server names.
                return new Answer(code, new String(Streams.readFully(in), StandardCharsets.UTF_8));
            } finally {
                Streams.closeQuietly(in);
            }
        } finally {
            // Runs after the inner finally has closed the stream, and also on the non-200 path and
            // when an exception is thrown.
            connection.disconnect();
        }
    }

    /**
     * Posts the failure to the main thread, so failures and successes reach the caller on the same
     * thread.
     */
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
