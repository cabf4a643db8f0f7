/*
 * Fetches tracking-point metadata and daily PV/UV figures over HTTP GET and hands the results to
 * callers, mostly by posting HttpCallback calls to the main thread. One lazily created instance
 * owns a four-thread pool. init starts that pool and queues a lookup of the app's own bundle id.
 * Later point lookups read the shared bundleId field, so a lookup that runs before that fetch
 * finishes carries an empty id. A point lookup that gets errNo -1 is repeated once with
 * bundleId=0. Attribute lookups merge the server's registered attributes with those carried by a
 * local Event, mark the unregistered and unfilled ones, and sort them for display; a batch form
 * runs one lookup per distinct event id in parallel.
 */
package com.garvilix.prism.tool.realtime.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.didichuxing.omega.sdk.common.record.Event;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.common.util.CacheUtils;
import com.garvilix.prism.tool.realtime.model.Attr;
import com.garvilix.prism.tool.realtime.model.EventInfo;
import com.garvilix.prism.tool.realtime.model.PUV;
import com.garvilix.prism.tool.security.OrderFlowCacheUpdateUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpGetHelper {

    /**
     * Package name read from PrismStore once, when the singleton is built.
     */
    private final String APP_NAME;
    /**
     * Bundle id of the host app. It starts empty and is replaced by getBundleId's worker once the
     * app-info request succeeds, so URLs built earlier, or after a failed fetch, carry bundleId=
     * with no value.
     */
    private String bundleId;

    /**
     * volatile lets the unlocked null check in getSingleton see a fully constructed instance
     * published by another thread.
     */
    private volatile static HttpGetHelper singleton;
    /**
     * Created by init, and the request methods submit to it, so init must run before any of them
     * or the submit call throws NullPointerException.
     */
    private ExecutorService service;
    /**
     * Bound to the main looper, so callbacks posted through it run on the UI thread in the order
     * they were posted.
     */
    private Handler handler;

    private HttpGetHelper() {
        // PrismStore must already hold packageName when getSingleton is first called; the handler
        // is tied to the main looper whichever thread builds the instance.
        APP_NAME = (String) PrismStore.getInstance().get("packageName");
        bundleId = "";
        handler = new Handler(Looper.getMainLooper());
    }

    public static HttpGetHelper getSingleton() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner one stops two threads that both saw null from each building one.
        if (singleton == null) {
            synchronized (HttpGetHelper.class) {
                if (singleton == null) {
                    singleton = new HttpGetHelper();
                }
            }
        }
        return singleton;
    }

    public void init() {
        // Four worker threads carry all pooled HTTP work, so a batch lookup with more than four
        // distinct event ids runs in waves.
        service = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Thread names are "http-" plus the runnable's hash code, which tells workers
                // apart in logs and thread dumps.
                return new Thread(r, "http-" + r.hashCode());
            }
        });
        // The app-info fetch is queued ahead of any request submitted after init returns, but with
        // four workers later tasks can still start before it finishes and see an empty bundleId.
        getBundleId();
    }

    /**
     * Asks the server for this Android app's info on a worker thread and publishes the result:
     * appId goes into PrismStore and the int cache, the order-flow helpers run, and bundleId is
     * set last. A failure is only logged and leaves bundleId empty.
     */
    private void getBundleId() {
        service.submit(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                BufferedReader br = null;
                // The package name is read from PrismStore when the task runs, not taken from
                // APP_NAME, and is concatenated into the query without URL encoding.
                String url = HttpConstant.BASE_HOST
                        + "/ba/api/point/get_app_info?"
                        + "appName=" + PrismStore.getInstance().get("packageName")
                        + "&appType=android"
                        + "&visitor=sample_visitor"
                        + "&signature=SIGNATURE_PLACEHOLDER";
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("GET");
                    // Ten-second connect and read limits; a timeout surfaces as an exception and
                    // lands in the catch below.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // 开始连接
                    conn.connect();

                    conn.getResponseCode();
                    // getInputStream throws IOException for an HTTP error status, so a 4xx or 5xx
                    // response ends in the catch without its body being parsed.
                    br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    StringBuilder buf = new StringBuilder();
                    // Reads the whole body line by line and puts a newline back after each line,
                    // so the JSON parser sees the full text.
                    while (null != (line = br.readLine())) {
                        buf.append(line);
                        buf.append("\n");
                    }
                    JSONObject result = new JSONObject(buf.toString());
                    // data is read as text and parsed again into its own object; a missing data
                    // key throws JSONException and ends in the catch.
                    JSONObject data = new JSONObject(result.getString("data"));
                    // optInt yields 0 when appId is absent, so such a response stores 0 in both
                    // places instead of failing.
                    PrismStore.getInstance().put("appId", data.optInt("appId"));
                    CacheUtils.putIntApply("orderflow_appid_cache_key", data.optInt("appId"));
                    // Runs only after appId has been stored in both places; if the request or the
                    // parsing fails earlier, both order-flow calls are skipped.
                    OrderFlowCacheUpdateUtil.orderFlowClose();
                    OrderFlowCacheUpdateUtil.orderFlowCacheUpdate();
                    // optString gives an empty string when bundleId is absent, so the field stays
                    // empty in that case, and the value is copied into PrismStore either way.
                    bundleId = data.optString("bundleId");
                    PrismStore.getInstance().put("bundleId", bundleId);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("SEE_THIS", "get bundle failed. " + e.getMessage());
                } finally {
                    // The reader is closed and the connection dropped in finally, so both happen
                    // on success and on failure.
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Looks up the bundle id registered under a web app key (appType=web). An empty key returns at
     * once without touching the callback. On success callback.onSuccess runs directly on the
     * worker thread, not through handler; on failure the error is only logged and the callback is
     * not called.
     */
    private void getWebBundleId(final String appKey, final HttpCallback<String> callback) {
        if (TextUtils.isEmpty(appKey)) {
            return;
        }
        service.submit(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                BufferedReader br = null;
                String url = HttpConstant.BASE_HOST
                        + "/ba/api/point/get_app_info?"
                        + "appName=" + appKey
                        + "&appType=web"
                        + "&visitor=sample_visitor"
                        + "&signature=SIGNATURE_PLACEHOLDER";
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // 开始连接
                    conn.connect();

                    conn.getResponseCode();
                    br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    StringBuilder buf = new StringBuilder();
                    while (null != (line = br.readLine())) {
                        buf.append(line);
                        buf.append("\n");
                    }
                    JSONObject result = new JSONObject(buf.toString());
                    JSONObject data = new JSONObject(result.getString("data"));
                    // getString, unlike optString in getBundleId, throws when bundleId is missing,
                    // so such a response ends in the catch and never reaches the callback.
                    String webBundleId = data.getString("bundleId");
                    if (callback != null) {
                        callback.onSuccess(webBundleId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("SEE_THIS", "get bundle failed. " + e.getMessage());
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Fetches the registered attributes of one point name. onStart is posted before the request is
     * queued, so it reaches the main thread ahead of any result, and onFinished is posted after
     * httpGet returns, behind whichever onSuccess or onFailed it posted.
     */
    public void getEventAttr(final String eventId, final HttpCallback<List<Attr>> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });

        service.submit(new Runnable() {
            @Override
            public void run() {
                // bundleId is read when the task runs, not when getEventAttr is called.
                String url = HttpConstant.BASE_HOST
                        + "/ba/api/point/get_point_info?"
                        + "pointName=" + eventId
                        + "&bundleId=" + bundleId
                        + "&visitor=sample_visitor"
                        + "&signature=SIGNATURE_PLACEHOLDER";
                // Retry is enabled, so errNo -1 repeats the request once with bundleId=0.
                httpGet(url, callback, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinished();
                    }
                });
            }
        });
    }

    /**
     * Runs the point-info request synchronously on the calling thread and reports through callback
     * via handler. It passes code 10000 for a malformed URL, 10001 for an exception or for -1 on
     * the retry, and 10002 when errNo is not 0.
     */
    private void httpGet(String urlStr, final HttpCallback<List<Attr>> callback, boolean needRetry) {
        HttpURLConnection conn = null;
        BufferedReader br = null;
        final URL url;
        try {
            url = new URL(urlStr);
        } catch (final MalformedURLException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(e.getMessage(), 10000);
                }
            });
            return;
        }
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Ten-second limits as in the other point lookups; the caught exception is reported as
            // code 10001.
            conn.connect(); // 开始连接
            br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            StringBuilder buf = new StringBuilder();
            while (null != (line = br.readLine())) {
                buf.append(line);
                buf.append("\n");
            }
            JSONObject result = new JSONObject(buf.toString());
            final int errNo = result.getInt("errNo");
            // Example: with bundleId "42", the text bundleId=42 in the URL becomes bundleId=0;
            // with an empty bundleId, bundleId= becomes bundleId=0. The nested call passes
            // needRetry false, which caps this at one extra request.
            if (errNo == -1) {    // -1 时以 bundleId=0 重试一次
                if (needRetry) {
                    String newUrl = urlStr.replace("bundleId=" + bundleId, "bundleId=0");
                    httpGet(newUrl, callback, false);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed("err no = " + errNo, 10001);
                    }
                });
            }

            if (errNo == 0) {   // 正常获取数据
                String data = result.getString("data");
                JSONObject dataObj = new JSONObject(data);
                // Each pointAttrs element must be an object with key and desc; a missing field or
                // an element of another type throws, and the catch reports it as 10001.
                final JSONArray attrArray = dataObj.getJSONArray("pointAttrs");
                final List<Attr> attrs = new ArrayList<>();
                final int size = attrArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = (JSONObject) attrArray.get(i);
                    String attrName = jsonObject.getString("key");
                    String desc = jsonObject.getString("desc");
                    attrs.add(new Attr(attrName, desc));
                }

                // attrs is fully built before the post, so the main thread receives a finished
                // list.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(attrs);
                    }
                });
            } else {    // 没有获取到数据
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed("get data failed.", 10002);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            final Exception e1 = e;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(e1.getMessage(), 10001);
                }
            });
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Builds a query string from params: each value is URL-encoded as UTF-8 and pairs are joined
     * with &, in the map's key iteration order. Example: {q="a b"} gives q=a+b. Keys are not
     * encoded, an entry whose encoding throws UnsupportedEncodingException is skipped, and an
     * empty map gives an empty string.
     */
    private static String getParams(Map<String, String> params) {
        StringBuilder sbBuffer = new StringBuilder();
        boolean firstParams = true;
        for (String key : params.keySet()) {
            String value;
            try {
                value = URLEncoder.encode(params.get(key), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                continue;
            }
            // The flag stops the string from starting with &, even when the first entry was
            // skipped.
            if (firstParams) {
                sbBuffer.append(key).append("=").append(value);
                firstParams = false;
            } else {
                sbBuffer.append("&").append(key).append("=").append(value);
            }
        }
        return sbBuffer.toString();
    }

    /**
     * Resolves a point-info URL to its pointId on the calling thread, retrying once with
     * bundleId=0 on errNo -1. Any exception, including a missing data or pointId field, gives an
     * empty string, which getEventData treats as failure.
     */
    private String getPointId(String urlStr, boolean needRetry) {

        HttpURLConnection conn = null;
        BufferedReader br = null;
        try {
            final URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.connect(); // 开始连接
            br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            StringBuilder buf = new StringBuilder();
            while (null != (line = br.readLine())) {
                buf.append(line);
                buf.append("\n");
            }
            JSONObject result = new JSONObject(buf.toString());
            final int errNo = result.getInt("errNo");
            // When the retry also returns -1, or errNo is some other non-zero value, parsing still
            // goes on to data below, so a pointId is returned whenever the body contains
            // data.pointId.
            if (errNo == -1) {    // -1 时以 bundleId=0 重试一次
                if (needRetry) {
                    String newUrl = urlStr.replace("bundleId=" + bundleId, "bundleId=0");
                    return getPointId(newUrl, false);
                }
            }
            String data = result.getString("data");
            JSONObject dataObj = new JSONObject(data);
            // Android's org.json getString converts a numeric value to its text, so a JSON number
            // for pointId is accepted.
            return dataObj.getString("pointId");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return "";
    }

    /**
     * Two-step fetch of daily PV/UV rows for a point between startTime and endTime: resolve the
     * pointId, then query the pvuv endpoint. onStart is posted first, and every path ends with
     * onFinished posted after the result or failure.
     */
    public void getEventData(final String eventId, final long startTime,
                                   final long endTime, final HttpCallback<List<PUV>> callback) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        service.submit(new Runnable() {
            @Override
            public void run() {

                // 1. 根据事件id获取到pointId
                String url = HttpConstant.BASE_HOST
                        + "/ba/api/point/get_point_info?"
                        + "pointName=" + eventId
                        + "&bundleId=" + bundleId
                        + "&visitor=sample_visitor"
                        + "&signature=SIGNATURE_PLACEHOLDER";
                // Retry is enabled, so errNo -1 is retried once with bundleId=0 inside getPointId.
                String pointId = getPointId(url, true);
                if (TextUtils.isEmpty(pointId)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Code 2000 marks this step's failure, and onFinished runs in the same
                            // runnable right after it, so the second request is never made.
                            callback.onFailed("get point id failed.", 2000);
                            callback.onFinished();
                        }
                    });
                    return;
                }

                // 2. 拿到pointId后获取puv数据
                StringBuilder urlStrBuilder = new StringBuilder(HttpConstant.BASE_HOST);
                // appVersion is sent with no value; the other values are appended without
                // encoding, with startTime and endTime written as plain long numbers.
                urlStrBuilder.append("/ba/api/point/get_point_pvuv_day")
                        .append("?visitor=sample_visitor").append("&signature=SIGNATURE_PLACEHOLDER")
                        .append("&appVersion=")
                        .append("&bundleId=").append(bundleId)
                        .append("&pointId=").append(pointId)
                        .append("&startTime=").append(startTime)    // 起始时间
                        .append("&endTime=").append(endTime);       // 终止时间

                String urlString = urlStrBuilder.toString();
                HttpURLConnection conn = null;
                BufferedReader br = null;
                try {
                    final URL puvUrl = new URL(urlString);
                    conn = (HttpURLConnection) puvUrl.openConnection();
                    conn.setRequestMethod("GET");
                    // Thirty-second limits here, against ten seconds for the point lookups.
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.connect();                     // 开始连接

                    br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    StringBuilder buf = new StringBuilder();
                    while (null != (line = br.readLine())) {
                        buf.append(line);
                        buf.append("\n");
                    }

                    final List<PUV> puvList = new ArrayList<>();
                    JSONObject result = new JSONObject(buf.toString());
                    // data must be an array of day objects, each carrying date and all six counts;
                    // getInt and getString throw on a missing field, so one bad row fails the
                    // whole call through the catch.
                    JSONArray jsonArray = result.getJSONArray("data");
                    final int size = jsonArray.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject puv = (JSONObject) jsonArray.get(i);
                        int androidPV = puv.getInt("androidPV");
                        int androidUV = puv.getInt("androidUV");
                        int iosPV = puv.getInt("iosPV");
                        int iosUV = puv.getInt("iosUV");
                        String date = puv.getString("date");
                        int totalPV = puv.getInt("totalPV");
                        int totalUV = puv.getInt("totalUV");
                        // PUV takes the date first, then the Android, iOS and total PV/UV pairs in
                        // that order.
                        puvList.add(new PUV(date, androidPV, androidUV, iosPV, iosUV, totalPV, totalUV));
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(puvList);
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The exception's hash code is passed as the error code.
                            callback.onFailed(e.getMessage(), e.hashCode());
                        }
                    });
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // Posted from finally, so on the main thread it follows onSuccess or onFailed
                    // in both outcomes.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinished();
                        }
                    });
                }
            }
        });
    }

    /**
     * An event from h5 first resolves the web bundle id from its ak value and then looks the point
     * up under that id; any other event uses the app's own bundleId. On the h5 path onStart is
     * posted only after the bundle lookup succeeds; if the key is empty, the lookup fails or its
     * result is empty, the caller's callback gets no call at all.
     */
    public void getEventAttrInfo(final Event event, final HttpCallback<EventInfo> callback) {
        if (TextUtils.equals("h5", event.getFrom())) {
            // The ak value is cast to String, so a value of another type throws ClassCastException
            // to the caller.
            String appKey = (String) event.eventMap().get("ak");
            getWebBundleId(appKey, new HttpCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(final String result) {
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onStart();
                        }
                    });
                    // This runs on getWebBundleId's worker thread, so the lookup is queued as a
                    // new pool task instead of running inline.
                    service.submit(new Runnable() {
                        @Override
                        public void run() {
                            // The web bundle id is passed down, and httpGetInfo uses it in place
                            // of the field whenever it is non-empty.
                            httpGetInfo(event, result, callback, true);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFinished();
                                }
                            });
                        }
                    });
                }

                // Left empty, so a failed bundle lookup is not passed on to the outer callback.
                @Override
                public void onFailed(String errorInfo, int errorCode) {

                }

                @Override
                public void onFinished() {

                }
            });
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });

        service.submit(new Runnable() {
            @Override
            public void run() {
                // A null bundle id makes httpGetInfo fall back to the shared field.
                httpGetInfo(event, null, callback, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinished();
                    }
                });
            }
        });
    }

    /**
     * Looks up one point and posts an EventInfo or a failure. bd is newBundleId when that is
     * non-empty and the shared field otherwise; the retry pass ignores both and sends 0. It passes
     * code 10000 for a malformed URL, 10001 for -1 on the retry and 10003 for an exception.
     */
    private void httpGetInfo(final Event event, String newBundleId, final HttpCallback<EventInfo> callback, boolean needRetry) {
        final String bd;
        if (!TextUtils.isEmpty(newBundleId)) {
            bd = newBundleId;
        } else {
            bd = bundleId;
        }
        String urlStr = HttpConstant.BASE_HOST
                + "/ba/api/point/get_point_info"
                + "?pointName=" + event.getEventId()
                + "&bundleId=" + (needRetry ? bd : 0)
                + "&visitor=sample_visitor"
                + "&signature=SIGNATURE_PLACEHOLDER";
        HttpURLConnection conn = null;
        BufferedReader br = null;
        final URL url;
        try {
            url = new URL(urlStr);
        } catch (final MalformedURLException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(e.getMessage(), 10000);
                }
            });
            return;
        }
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // 开始连接
            conn.connect();
            br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            StringBuilder buf = new StringBuilder();
            while (null != (line = br.readLine())) {
                buf.append(line);
                buf.append("\n");
            }
            JSONObject result = new JSONObject(buf.toString());
            final int errNo = result.getInt("errNo");
            // With errNo -1 on the retry, only onFailed is posted and the method returns; the
            // local-only branch below is not reached.
            if (errNo == -1) {
                // The retry passes newBundleId along, but with needRetry false the URL carries 0
                // regardless.
                if (needRetry) {
                    // 以 bundleId=0 重试一次
                    httpGetInfo(event, newBundleId, callback, false);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed("err no = " + errNo, 10001);
                    }
                });
                return;
            }

            // A non-zero errNo other than -1 still yields onSuccess, with only the event's own
            // attributes in localAttrs and no remote list or point details.
            if (errNo != 0) {    // 没有获取到数据, 只展示本地属性
                List<Attr> localAttrs = new ArrayList<>();
                Map<String, Object> allAttrs = event.getAllAttrs();
                if (allAttrs != null && allAttrs.size() > 0) {
                    for (String s : allAttrs.keySet()) {
                        // The branch depends on the value's text: an empty string gets the
                        // unfilled-value placeholder, and a null value throws NullPointerException
                        // on toString, which the catch reports as 10003.
                        if (allAttrs.containsKey(s) && !TextUtils.isEmpty(allAttrs.get(s).toString())) {
                            localAttrs.add(new Attr(s, allAttrs.get(s).toString(), false, -100));
                        } else {
                            localAttrs.add(new Attr(s, "该属性值未填充", false, -100));
                        }
                    }
                }

                // Sorts by descending isCommon, then by name; since every local entry here carries
                // isCommon -100, the order comes down to the name alone.
                Collections.sort(localAttrs, new Comparator<Attr>() {
                    @Override
                    public int compare(Attr o1, Attr o2) {
                        int c = o2.isCommon - o1.isCommon;
                        if (c != 0) {
                            return c;
                        }
                        return o1.name.compareTo(o2.name);
                    }
                });
                final EventInfo eventInfo = new EventInfo();
                eventInfo.setLocalAttrs(localAttrs);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(eventInfo);
                    }
                });
            } else { // 正常获取数据
                final EventInfo eventInfo = new EventInfo();
                String data = result.getString("data");
                JSONObject dataObj = new JSONObject(data);
                final JSONArray attrArray = dataObj.getJSONArray("pointAttrs");
                long pointId = dataObj.getLong("pointId");
                eventInfo.setPointId(pointId);
                // Each of these fields is required: getInt, getLong and getString throw when one
                // is missing, and the failure is reported as 10003.
                eventInfo.setBundleId(dataObj.getInt("bundleId"));
                eventInfo.setName(dataObj.getString("pointName"));
                eventInfo.setNameCN(dataObj.getString("pointLabel"));
                eventInfo.setTime(dataObj.getString("createTime"));
                eventInfo.setManager(dataObj.getString("pointBizOwner"));
                eventInfo.setTrigger(dataObj.getString("pointTrigger"));
                JSONArray appTypeArray = dataObj.getJSONArray("appTypeList");
                // Non-empty appType values are joined with "/", so [android, ios] gives
                // android/ios; when none is non-empty the platform is shown as "--".
                if (appTypeArray != null) {
                    StringBuilder platformBuilder = new StringBuilder();
                    final int size = appTypeArray.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject jsonObject = (JSONObject) appTypeArray.get(i);
                        String appType = jsonObject.getString("appType");
                        if (!TextUtils.isEmpty(appType)) {
                            platformBuilder.append(appType);
                            if (i < size - 1) {
                                platformBuilder.append("/");
                            }
                        }
                    }
                    String platform = platformBuilder.toString();
                    if (TextUtils.isEmpty(platform)) {
                        eventInfo.setPlatform("--");
                    } else {
                        eventInfo.setPlatform(platform);
                    }
                }

                List<Attr> remoteAttrs = new ArrayList<>();
                List<Attr> localAttrs = new ArrayList<>();
                // Holds the server's keys so the loop below can tell which event attributes are
                // unregistered.
                Map<String, String> remoteAttrMap = new HashMap<>();
                final int size = attrArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = (JSONObject) attrArray.get(i);
                    String attrName = jsonObject.getString("key");
                    String desc = jsonObject.getString("desc");
                    // isCommon is read with getInt, so a missing or non-numeric value fails the
                    // whole lookup.
                    int isCommon = jsonObject.getInt("isCommon");
                    remoteAttrMap.put(attrName, desc);
                    remoteAttrs.add(new Attr(attrName, desc, true, isCommon));
                }

                Map<String, Object> allAttrs = event.getAllAttrs();
                if (allAttrs != null && allAttrs.size() > 0) {
                    // Event attributes the server does not list are appended with isRegister false
                    // and isCommon -100, so remoteAttrs ends up holding the server's list plus the
                    // event's extra keys.
                    for (String next : allAttrs.keySet()) {
                        if (!remoteAttrMap.containsKey(next)) {
                            remoteAttrs.add(new Attr(next, "未注册属性", false, -100));
                            continue;
                        }
                    }
                }

                // localAttrs mirrors remoteAttrs entry for entry, in the same order, with the same
                // flags: it holds the event's value where the event has the key and the unfilled
                // placeholder otherwise. A null event value throws here and is reported as 10003.
                for (int i = 0; i < remoteAttrs.size(); i++) {
                    String name = remoteAttrs.get(i).name;
                    boolean isRegister = remoteAttrs.get(i).isRegister;
                    int isCommon = remoteAttrs.get(i).isCommon;
                    if (allAttrs != null && allAttrs.containsKey(name)) {
                        localAttrs.add(new Attr(name, allAttrs.get(name).toString(), isRegister, isCommon));
                    } else {
                        localAttrs.add(new Attr(name, "该属性值未填充", isRegister, isCommon));
                    }
                }

                // Unregistered entries come first, then higher isCommon, then name. Example:
                // unregistered z, registered a with isCommon 1 and registered b with isCommon 0
                // sort as z, a, b.
                Collections.sort(remoteAttrs, new Comparator<Attr>() {
                    @Override
                    public int compare(Attr o1, Attr o2) {
                        if (o1.isRegister != o2.isRegister) {
                            if (o1.isRegister) {
                                return 1;
                            } else if (o2.isRegister) {
                                return -1;
                            }
                        }
                        int c = o2.isCommon - o1.isCommon;
                        if (c != 0) {
                            return c;
                        }
                        return o1.name.compareTo(o2.name);
                    }
                });

                // Same comparator over the same names and flags, and Collections.sort is stable,
                // so index i of both lists refers to the same attribute.
                Collections.sort(localAttrs, new Comparator<Attr>() {
                    @Override
                    public int compare(Attr o1, Attr o2) {
                        if (o1.isRegister != o2.isRegister) {
                            if (o1.isRegister) {
                                return 1;
                            } else if (o2.isRegister) {
                                return -1;
                            }
                        }
                        int c = o2.isCommon - o1.isCommon;
                        if (c != 0) {
                            return c;
                        }
                        return o1.name.compareTo(o2.name);
                    }
                });
                eventInfo.setRemoteAttrs(remoteAttrs);
                eventInfo.setLocalAttrs(localAttrs);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(eventInfo);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            final Exception e1 = e;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(e1.getMessage(), 10003);
                }
            });
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Blocking batch lookup: one HttpGetInfoTask per distinct event id, all run on the pool
     * through invokeAll, which waits until every task is done. A null or empty list gives null.
     * Failed lookups and null results are left out, so the result can be shorter than the number
     * of distinct ids.
     */
    public List<EventInfo> getEventAttrInfo(final List<Event> eventList) {
        if (eventList == null || eventList.size() == 0) {
            return null;
        }
        Callable<EventInfo> getTask;
        List<HttpGetInfoTask> httpGetInfoTaskList = new ArrayList<>();

        // Only the first event seen for an id is looked up; later events with that id are skipped
        // even when they carry other attributes.
        Set<String> set = new HashSet<>();
        for (Event event : eventList) {
            if (set.contains(event.getEventId())) {
                continue;
            }
            set.add(event.getEventId());
            getTask = new HttpGetInfoTask(this, event);
            httpGetInfoTaskList.add((HttpGetInfoTask) getTask);
        }
        List<Future<EventInfo>> futures = null;
        try {
            futures = service.invokeAll(httpGetInfoTaskList);
        } catch (InterruptedException e) {
        }

        List<EventInfo> eventInfos = new ArrayList<>();
        // invokeAll returns futures in task order, so results follow each id's first appearance in
        // eventList.
        for (int i = 0; i < futures.size(); i++) {
            try {
                // get rethrows a task's exception as ExecutionException; it is swallowed here and
                // that event is dropped.
                EventInfo eventInfo = futures.get(i).get();
                if (eventInfo != null) {
                    eventInfos.add(eventInfo);
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return eventInfos;
    }

    /**
     * Wraps the batch lookup: onStart is posted, then the background thread posts onSuccess with
     * the batch result (null for a null or empty list) followed by onFinished.
     */
    public void getEventAttrInfo(final List<Event> eventList, final HttpCallback<List<EventInfo>> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs on its own thread and then blocks in invokeAll on the four-thread
                // pool, so the waiting task never occupies a worker the per-event lookups need.
                final List<EventInfo> eventInfoList = HttpGetHelper.getSingleton().getEventAttrInfo(eventList);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(eventInfoList);
                    }
                });
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinished();
                    }
                });
            }
        }).start();
    }

    /**
     * Synchronous counterpart of the callback lookup, used by the batch path: same URL and retry
     * rule, but every failure gives null instead of a callback. It does not sort the lists and
     * builds Attr values without isCommon.
     */
    private EventInfo httpGetInfo(Event event, boolean needRetry) {
        String urlStr = HttpConstant.BASE_HOST
                + "/ba/api/point/get_point_info"
                + "?pointName=" + event.getEventId()
                + "&bundleId=" + (needRetry ? bundleId : 0)
                + "&visitor=sample_visitor"
                + "&signature=SIGNATURE_PLACEHOLDER";
        HttpURLConnection conn = null;
        BufferedReader br = null;
        final URL url;
        try {
            url = new URL(urlStr);
        } catch (final MalformedURLException e) {
            return null;
        }
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // 开始连接
            conn.connect();
            br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            StringBuilder buf = new StringBuilder();
            while (null != (line = br.readLine())) {
                buf.append(line);
                buf.append("\n");
            }
            JSONObject result = new JSONObject(buf.toString());
            final int errNo = result.getInt("errNo");
            // -1 on the first attempt retries with bundleId=0; -1 again, or any other non-zero
            // errNo, gives null, so these events never get the local-only result that the callback
            // version produces.
            if (errNo == -1) {
                if (needRetry) {
                    // 以 bundleId=0 重试一次
                    return httpGetInfo(event, false);
                } else {
                    return null;
                }
            }

            if (errNo != 0) {    // 没有获取到数据
                return null;
            } else { // 正常获取数据
                EventInfo eventInfo = new EventInfo();
                String data = result.getString("data");
                JSONObject dataObj = new JSONObject(data);
                final JSONArray attrArray = dataObj.getJSONArray("pointAttrs");
                long pointId = dataObj.getLong("pointId");
                eventInfo.setPointId(pointId);
                eventInfo.setBundleId(dataObj.getInt("bundleId"));
                eventInfo.setName(dataObj.getString("pointName"));
                eventInfo.setNameCN(dataObj.getString("pointLabel"));
                eventInfo.setTime(dataObj.getString("createTime"));
                eventInfo.setManager(dataObj.getString("pointBizOwner"));
                eventInfo.setTrigger(dataObj.getString("pointTrigger"));
                JSONArray appTypeArray = dataObj.getJSONArray("appTypeList");
                if (appTypeArray != null) {
                    StringBuilder platformBuilder = new StringBuilder();
                    final int len = appTypeArray.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject jsonObject = (JSONObject) appTypeArray.get(i);
                        String appType = jsonObject.getString("appType");
                        if (!TextUtils.isEmpty(appType)) {
                            platformBuilder.append(appType);
                            if (i < len - 1) {
                                platformBuilder.append("/");
                            }
                        }
                    }
                    String platform = platformBuilder.toString();
                    if (TextUtils.isEmpty(platform)) {
                        eventInfo.setPlatform("--");
                    } else {
                        eventInfo.setPlatform(platform);
                    }
                }

                List<Attr> remoteAttrs = new ArrayList<>();
                List<Attr> localAttrs = new ArrayList<>();

                Map<String, String> remoteAttrMap = new HashMap<>();
                final int size = attrArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = (JSONObject) attrArray.get(i);
                    String attrName = jsonObject.getString("key");
                    String desc = jsonObject.getString("desc");
                    remoteAttrMap.put(attrName, desc);
                    // Server attributes are marked registered with the three-argument Attr, which
                    // takes no isCommon.
                    remoteAttrs.add(new Attr(attrName, desc, true));
                }

                // getAllAttrs is not checked for null here; a null map throws inside the try and
                // the method returns null.
                Map<String, Object> allAttrs = event.getAllAttrs();
                for (String next : allAttrs.keySet()) {
                    if (remoteAttrMap.containsKey(next)) {
                        continue;
                    }
                    // Event keys missing from the server list become unregistered entries carrying
                    // the unregistered-attribute label.
                    remoteAttrs.add(new Attr(next, "未注册属性", false));
                }

                // localAttrs pairs each entry of remoteAttrs, in order, with the event's value or
                // the unfilled placeholder, keeping the registration flag.
                for (int i = 0; i < remoteAttrs.size(); i++) {
                    String name = remoteAttrs.get(i).name;
                    boolean isRegister = remoteAttrs.get(i).isRegister;
                    if (allAttrs.containsKey(name)) {
                        localAttrs.add(new Attr(name, allAttrs.get(name).toString(), isRegister));
                    } else {
                        localAttrs.add(new Attr(name, "该属性值未填充", isRegister));
                    }
                }
                eventInfo.setRemoteAttrs(remoteAttrs);
                eventInfo.setLocalAttrs(localAttrs);
                return eventInfo;
            }
        } catch (Exception e) {
            // Any exception, including a missing JSON field or a null attribute value, becomes
            // null, which the batch caller drops.
            return null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Callable wrapper that lets invokeAll run the synchronous lookup; call passes needRetry true,
     * and bundleId is read when the task runs, not when it is created.
     */
    private static class HttpGetInfoTask implements Callable<EventInfo> {
        private Event mEvent;
        private HttpGetHelper mHttpGetHelper;

        public HttpGetInfoTask(HttpGetHelper httpGetHelper, Event event) {
            mEvent = event;
            mHttpGetHelper = httpGetHelper;
        }

        @Override
        public EventInfo call() throws Exception {
            return mHttpGetHelper.httpGetInfo(mEvent, true);
        }
    }

    /**
     * Builds a display list from the event's own attributes alone, without a network call. A null
     * event or a null or empty attribute map gives one placeholder entry ("no attr", "empty");
     * otherwise there is one entry per attribute, sorted by Attr's natural ordering. A null
     * attribute value throws NullPointerException to the caller.
     */
    public List<Attr> updateLocal(final Event event) {
        List<Attr> localList = new ArrayList<>();
        if (event == null) {
            localList.add(new Attr("no attr", "empty"));
            return localList;
        }
        Map<String, Object> attrs = event.getAllAttrs();
        if (attrs == null || attrs.isEmpty()) {
            localList.add(new Attr("no attr", "empty"));
            return localList;
        }
        for (Map.Entry<String, Object> entry : attrs.entrySet()) {
            localList.add(new Attr(entry.getKey(), entry.getValue().toString()));
        }
        Collections.sort(localList);
        return localList;
    }
}
