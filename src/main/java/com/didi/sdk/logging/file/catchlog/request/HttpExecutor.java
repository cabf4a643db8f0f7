/*
 * Sends one HTTP request described by a Request2 through HttpURLConnection and turns the outcome
 * into an HttpResponse, optionally repeating it under a RetryPolicy. execute picks doGet or doPost
 * from the request's method, runs it once, then asks the policy before each further attempt. Both
 * request methods return a response object on every path instead of throwing, so the policy never
 * receives null. A 200 reply is parsed as a JSON object whose "ret" field becomes the code;
 * transport errors, non-200 statuses and parse failures all become CODE_EXCEPTION.
 */
package com.didi.sdk.logging.file.catchlog.request;

import android.text.TextUtils;

import com.didi.sdk.logging.file.FileLogger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public class HttpExecutor {

    //real request
    private Request2 request;

    //retry policy
    private RetryPolicy retryPolicy;

    public HttpExecutor(Request2 request) {
        this.request = request;
    }

    /**
     * Optional: without a policy, execute makes exactly one attempt. Returns this for chaining.
     */
    public HttpExecutor setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    /**
     * Only the exact strings GET and POST are accepted; anything else returns code -3 with an
     * IllegalAccessException, with no network call and no retry.
     */
    public HttpResponse execute() {
        if ("GET".equals(request.method)) {
            //do request first
            HttpResponse response = doGet();
            if (retryPolicy == null) {
                return response;
            }

            // retryCount is the number of retries already made. With BackoffRetryPolicy at its
            // default of 3, counts 0, 1 and 2 may each allow a retry and count 3 stops, so at most
            // four requests go out; any backoff sleep happens inside canRetry, on this thread.
            int retryCount = 0;
            while (retryPolicy.canRetry(response, retryCount)) {
                response = doGet();
                retryCount++;
            }

            return response;
        } else if ("POST".equals(request.method)) {
            //do request first
            HttpResponse response = doPost();
            if (retryPolicy == null) {
                return response;
            }

            int retryCount = 0;
            while (retryPolicy.canRetry(response, retryCount)) {
                response = doPost();
                retryCount++;
            }

            return response;
        } else {
            return new HttpResponse(-3, new IllegalAccessException("unsupport http method"));
        }
    }

    /**
     * Only the URL is used here; the request's headers and body are not sent for GET.
     */
    private HttpResponse doGet() {
        HttpURLConnection httpURLConnection = null;
        try {
            //First, we build a complete URL
            URL url = new URL(request.url);

            //Second, get HttpURLConnection by url
            httpURLConnection = (HttpURLConnection) url.openConnection();

            //Config connection message, then connection server
            httpURLConnection.setRequestMethod("GET");      // get method
            // Expiry raises SocketTimeoutException, an IOException, which BackoffRetryPolicy
            // retries.
            httpURLConnection.setReadTimeout(30000);        // read timeout:30s
            httpURLConnection.setConnectTimeout(30000);     // connect timeout:30s

            //If the request is successful then read the data
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                StringBuilder content = new StringBuilder();
                //Read the data of http response to inputStream
                BufferedReader reader;
                reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));

                //Operation stringBuilder, which holds the reading data
                String line;
                // readLine drops line breaks, so a multi-line body is joined into one string
                // before parsing.
                while ((line = reader.readLine()) != null) {
                    content.append(line);
                }
                reader.close();
                // A body that is not a JSON object throws JSONException, caught below as
                // CODE_EXCEPTION; BackoffRetryPolicy does not retry it because it is not an
                // IOException.
                JSONObject obj = new JSONObject(content.toString());
                // Example: {"ret":0} gives CODE_SUCCESS, {"ret":-1} gives CODE_FAIL, which
                // BackoffRetryPolicy retries, and a body without ret gives CODE_RESPONSE (-3).
                int code = obj.optInt("ret", HttpResponse.CODE_RESPONSE);

                HttpResponse httpResponse = new HttpResponse(code, content.toString());
                FileLogger.info("http get success");
                return httpResponse;
            } else {
                // Has a message but no exception, so BackoffRetryPolicy returns false and a
                // non-200 status is not retried.
                HttpResponse response = new HttpResponse(HttpResponse.CODE_EXCEPTION,
                        "responseCode is not 200");
                FileLogger.error("http get fail, statusCode = " + httpURLConnection.getResponseCode());
                return response;
            }
        } catch (Exception e) {
            // Bad URLs and I/O errors alike come back as a value holding the exception.
            HttpResponse response = new HttpResponse(HttpResponse.CODE_EXCEPTION, e);
            FileLogger.error("http get catch exception " + e.getMessage());
            e.printStackTrace();
            return response;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    private HttpResponse doPost() {
        HttpURLConnection httpURLConnection = null;
        try {
            //First, we build a complete URL
            URL url = new URL(request.url);

            //Second, get HttpURLConnection by url
            httpURLConnection = (HttpURLConnection) url.openConnection();

            //Config connection message, then connection server
            httpURLConnection.setChunkedStreamingMode(0);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setConnectTimeout(30 * 1000);
            httpURLConnection.setReadTimeout(30 * 1000);
            httpURLConnection.setUseCaches(false);

            //add header as you need
            if (request.headers != null) {
                // Headers must be applied before connect() below, since HttpURLConnection rejects
                // request properties once connected.
                for (Map.Entry<String, String> entry : request.headers.toMap().entrySet()) {
                    httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            httpURLConnection.connect();
            //add body as you need
            OutputStream os = new BufferedOutputStream(httpURLConnection.getOutputStream());
            // A multipart body takes precedence over postParams; with neither set, the stream is
            // opened and closed with nothing written.
            if (request.body != null) {
                FileLogger.info("requestBody = " + request.body.toString());
                request.body.writeTo(os);
                FileLogger.info("requestBody write finish");
            } else if (!TextUtils.isEmpty(request.postParams)) {
                FileLogger.info("postParams = " + request.postParams);
                // getBytes uses the platform default charset.
                os.write(request.postParams.getBytes());
                FileLogger.info("postParams write finish");
            }
            // Closing the stream ends the chunked upload; the response code is read only after
            // that.
            os.flush();
            os.close();

            //If the request is successful then read the data
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                //get the result
                StringBuilder content = new StringBuilder();
                //Read the data of http response to inputStream
                BufferedReader reader;
                reader = new BufferedReader(new java.io.InputStreamReader(httpURLConnection.getInputStream()));

                String line;
                while ((line = reader.readLine()) != null) {
                    content.append(line);
                }
                reader.close();

                //parse the response to inner response
                JSONObject obj = new JSONObject(content.toString());
                // Same ret mapping as in doGet.
                int code = obj.optInt("ret", HttpResponse.CODE_RESPONSE);
                HttpResponse response = new HttpResponse(code, content.toString());
                FileLogger.info("http post success,response = " + content.toString());
                return response;
            } else {
                // Uses the server's status text as the message; with no exception set,
                // BackoffRetryPolicy does not retry it.
                HttpResponse response = new HttpResponse(HttpResponse.CODE_EXCEPTION,
                        httpURLConnection.getResponseMessage());
                FileLogger.error("http post fail, statusCode = " + httpURLConnection.getResponseCode());
                return response;
            }
        } catch (Exception e) {
            // An IOException while writing the body is retried by BackoffRetryPolicy, and the next
            // attempt writes the whole body again.
            HttpResponse response = new HttpResponse(HttpResponse.CODE_EXCEPTION, e);
            FileLogger.error("http post catch exception，message = " + e.getMessage() + " exception = " + e);
            e.printStackTrace();
            return response;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
}
