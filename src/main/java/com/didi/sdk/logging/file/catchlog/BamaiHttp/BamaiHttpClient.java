/*
 * Sends one GET or POST described by a Request over HttpURLConnection and turns the outcome into a
 * BamaiResponse instead of throwing. request() picks the method, makes one attempt, then, if a
 * retry handler is set, repeats that attempt while the handler agrees, giving it the latest
 * response and how many retries have run. Each attempt opens and disconnects its own connection. A
 * 200 reply's body is parsed as JSON and its "ret" field becomes the status code.
 */
package com.didi.sdk.logging.file.catchlog.BamaiHttp;

import android.text.TextUtils;

import com.didi.sdk.logging.file.BamaiLog;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public class BamaiHttpClient {
    public static final String RESPONSE_RET = "ret";

    private Request request;
    private HttpRequestRetryHandler mRetryHandler;

    public BamaiHttpClient(Request request) {
        this.request = request;
    }

    public BamaiHttpClient setRetryHandler(HttpRequestRetryHandler retryHandler) {
        this.mRetryHandler = retryHandler;
        return this;
    }

    /**
     * Runs synchronously, and DefaultHttpRequestRetryHandler sleeps between attempts, so the
     * caller's thread is blocked for the whole retry sequence.
     */
    public BamaiResponse request() {
        if (Request.HTTP_GET.equals(request.method)) {
            BamaiResponse response = get();
            if (null == mRetryHandler) {
                return response;
            }
            // The count is raised only after a retry, so the handler sees 0 for the first failure;
            // with the default limit of 3 this allows at most four attempts.
            int executionCount = 0;
            while (mRetryHandler.retryRequest(response, executionCount)) {
                response = get();
                executionCount++;
            }

            return response;
        }

        if (Request.HTTP_POST.equals(request.method)) {
            BamaiResponse response = post();

            if (null == mRetryHandler) {
                return response;
            }

            int executionCount = 0;
            while (mRetryHandler.retryRequest(response, executionCount)) {
                response = post();
                executionCount++;
            }

            return response;
        }

        // Any method other than exactly "GET" or "POST" makes no network call and is never
        // retried.
        return new BamaiResponse(BamaiResponse.RESPONSE_OTHER_ERROR_CODE, new IllegalAccessException("unsupport http method"));
    }


    private BamaiResponse get() {
        BamaiResponse bamaiResponse;
        HttpURLConnection conn = null;

        try {
            URL url = new URL(request.url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(Request.DEFAULT_SOCKET_TIMEOUT);
            conn.setConnectTimeout(Request.DEFAULT_SOCKET_TIMEOUT);

            // getResponseCode() performs the request; an unreachable host or a timeout throws here
            // and becomes an EXCEPTION_CODE response in the catch.
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                StringBuilder result = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String readLine;
                while ((readLine = reader.readLine()) != null) {
                    result.append(readLine);
                }
                reader.close();

                // A body that is not a JSON object throws into the catch; an object without "ret"
                // maps to RESPONSE_OTHER_ERROR_CODE, so only a reply with "ret" equal to 0 counts
                // as success.
                int statusCode = new JSONObject(result.toString()).optInt(RESPONSE_RET, BamaiResponse.RESPONSE_OTHER_ERROR_CODE);
                bamaiResponse = new BamaiResponse(statusCode, result.toString());

                BamaiLog.d("http get success");
            } else {
                // This response has a message but no exception, which
                // DefaultHttpRequestRetryHandler treats as not retryable.
                bamaiResponse = new BamaiResponse(BamaiResponse.EXCEPTION_CODE, "responseCode is not 200");
                BamaiLog.e("http get fail, statusCode = " + responseCode);
            }

        } catch (Exception e) {
            bamaiResponse = new BamaiResponse(BamaiResponse.EXCEPTION_CODE, e);
            BamaiLog.e("http get catch exception " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return bamaiResponse;
    }

    private BamaiResponse post() {
        BamaiResponse bamaiResponse;

        HttpURLConnection conn = null;
        try {
            URL url = new URL(request.url);
            conn = (HttpURLConnection) url.openConnection();
            // A chunk length of 0 selects the default chunk size, so the body is streamed without
            // a Content-Length.
            conn.setChunkedStreamingMode(0);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setConnectTimeout(Request.DEFAULT_SOCKET_TIMEOUT);
            conn.setReadTimeout(Request.DEFAULT_SOCKET_TIMEOUT);
            conn.setUseCaches(false);

            // Request properties must be set before connect(); only POST requests send these
            // headers, since get() never applies them.
            if (request.headers != null) {
                Map<String, String> headMap = request.headers.getRequestParams();
                for (Map.Entry<String, String> entry : headMap.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            conn.connect();

            /**
             * 获取URLConnection对象对应的输出流
             */
            OutputStream out = new BufferedOutputStream(conn.getOutputStream());

            // The multipart body takes precedence; postParams is written only when no body is set,
            // and nothing is written when neither is present.
            if (request.body != null) {
                BamaiLog.d("requestBody = " + request.body.toString());
                request.body.writeTo(out);
                BamaiLog.d("requestBody write finish");
            } else if (!TextUtils.isEmpty(request.postParams)) {
                BamaiLog.d("postParams = " + request.postParams);
                out.write(request.postParams.getBytes());
                BamaiLog.d("postParams write finish");
            }

            out.flush();
            out.close();

            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                StringBuilder result = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String readLine;
                while ((readLine = reader.readLine()) != null) {
                    result.append(readLine);
                }
                reader.close();
                int statusCode = new JSONObject(result.toString()).optInt(RESPONSE_RET, BamaiResponse.RESPONSE_OTHER_ERROR_CODE);
                bamaiResponse = new BamaiResponse(statusCode, result.toString());

                BamaiLog.d("http post success,response = " + result.toString());
            } else {
                // The message here is the server's status text rather than a fixed string.
                bamaiResponse = new BamaiResponse(BamaiResponse.EXCEPTION_CODE, conn.getResponseMessage());
                BamaiLog.e("http post fail, statusCode = " + responseCode);
            }
        } catch (Exception e) {
            bamaiResponse = new BamaiResponse(BamaiResponse.EXCEPTION_CODE, e);
            BamaiLog.e("http post catch exception，message = " + e.getMessage() + " exception = " + e);
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return bamaiResponse;
    }
}
