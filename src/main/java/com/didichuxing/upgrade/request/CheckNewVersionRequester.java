/*
 * Checks a server for a new app version and reports the result through a callback on the main
 * thread. request() builds a GET URL from UpgradeConfig.host, the fixed path and the optional
 * params, then reads the body and parses it into an UpdateResponse. Each outcome (parsed,
 * unparsable, HTTP failure or exception) is posted to the main-looper handler as a message code.
 * The handler then calls RequestCallback. request() does blocking network I/O on its calling
 * thread, so it must run off the main thread.
 */
package com.didichuxing.upgrade.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.HttpParamUtils;
import com.didichuxing.upgrade.util.ResponseUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class CheckNewVersionRequester {

    private static final String TAG = "CheckUpdateRequester";

    /**
     * Ends in "?" so the parameter string from HttpParamUtils is appended directly after it.
     */
    private static final String BASE_URL = "/muse/update/v2?";

    /**
     * Used as the error code for parse failures and exceptions, where no HTTP status code applies.
     */
    private static final int ERROR_CODE = -1;

    /**
     * Message codes posted by request() and decoded by the handler below.
     */
    private static final int CODE_PARSE_RESPONSE_SUCCESS = 1;
    private static final int CODE_PARSE_RESPONSE_ERROR = 2;
    private static final int CODE_REQUEST_FAIL = 3;

    private static final String MSG_PARSE_RESPONSE_ERROR = "数据解析失败";
    private static final String MSG_REQUEST_ERROR = "请求失败，网络状态码为:";

    private Map<String, String> params;

    private RequestCallback callback;

    private HttpURLConnection connection;

    /**
     * Bound to the main looper, so callback methods run on the main thread whichever thread called
     * request().
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // With a null callback every result is dropped without notice.
            if (callback == null || msg == null) return;
            switch (msg.what) {
                case CODE_PARSE_RESPONSE_SUCCESS:
                    UpdateResponse response = (UpdateResponse) msg.obj;
                    parseResponse(response);
                    break;
                case CODE_PARSE_RESPONSE_ERROR:
                    callback.requestFailed(ERROR_CODE, MSG_PARSE_RESPONSE_ERROR);
                    break;
                case CODE_REQUEST_FAIL:
                    if (null != msg.obj) {
                        int netCode = (Integer) msg.obj;
                        // For example, a 404 response calls requestFailed(404, MSG_REQUEST_ERROR +
                        // "404").
                        callback.requestFailed(netCode, MSG_REQUEST_ERROR + netCode);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public CheckNewVersionRequester(Map<String, String> params, RequestCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    public void request() {
        // Throws before any connection is opened, so the callback is not called in this case.
        if (TextUtils.isEmpty(UpgradeConfig.host)) {
            throw new RuntimeException("UpgradeConfig.host can not be null!");
        }
        String urlStr = UpgradeConfig.host + BASE_URL;
        StringBuilder builder = new StringBuilder(urlStr);
        if (null != params) {
            String paramStrStr = HttpParamUtils.getParamStrStr(params);
            builder.append(paramStrStr);
        }
        String requestUrl = builder.toString();
        URL url = null;
        try {
            url = new URL(requestUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Only the connect timeout is set; reading the body has no timeout here.
            connection.setConnectTimeout(15 * 1000);
            connection.connect();

            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                byte[] by = new byte[1024];
                int len = -1;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Copies the body in 1024-byte chunks until read() returns -1 at end of stream.
                while ((len = inputStream.read(by)) != -1) {
                    bos.write(by, 0, len);
                }
                String input = bos.toString("utf-8");
                inputStream.close();
                bos.close();
                UpdateResponse response = ResponseUtils.parseToUpdateResponse(input);
                // A null result from the parser is reported as a parse error with code -1.
                if (response != null) {
                    Message msg = Message.obtain();
                    msg.obj = response;
                    msg.what = CODE_PARSE_RESPONSE_SUCCESS;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(CODE_PARSE_RESPONSE_ERROR);
                }
            } else {
                Message msg = Message.obtain();
                msg.obj = responseCode;
                msg.what = CODE_REQUEST_FAIL;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // An exception sends CODE_REQUEST_FAIL with ERROR_CODE as obj, so the callback is
            // called with -1 for network or URL errors.
            handler.obtainMessage(CODE_REQUEST_FAIL, ERROR_CODE).sendToTarget();
            e.printStackTrace();
        } finally {
            // Runs on every path, including exceptions; the field keeps the disconnected object
            // until the next request() replaces it.
            if (null != connection) {
                connection.disconnect();
            }
        }
    }

    private void parseResponse(UpdateResponse response) {
        // A nonzero errNum fails the request even after HTTP 200, so requestFailed codes may be
        // server error numbers, HTTP status codes or -1.
        if (response.errNum != 0) {
            callback.requestFailed(response.errNum, response.errMsg);
            return;
        }

        // needUpdate is passed as isUpdate, together with the full response.
        callback.requestSucceed(response.needUpdate, response);
    }

    public interface RequestCallback {

        void requestSucceed(boolean isUpdate, UpdateResponse response);

        void requestFailed(int errCode, String errMsg);
    }

}
