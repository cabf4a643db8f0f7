/*
 * Serves network and file calls from a hybrid page's JavaScript bridge, and answers each one
 * through its JsCallback with a JSON object that carries a "success" flag. request fetches a URL
 * over the HTTP service and returns the body parsed as JSON. requestComponent builds a
 * DynamicRequest whose KopApi metadata comes from the call's arguments and sends it through
 * BizServices.getKop(). downloadFile runs on a static cached thread pool shared by all instances:
 * it fills a temp file named by the URL's MD5, or reuses that file, then may move it to a path the
 * caller picks. The CacheDirectory built in the constructor gives the temp directory and turns
 * paths into real and virtual forms for both steps.
 */
package com.didi.bike.beatles.container.jsbridge;

import android.text.TextUtils;
import android.util.Pair;

import com.didi.bike.ammox.biz.kop.DynamicRequest;
import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.http.HttpCallback;
import com.didi.bike.ammox.tech.http.HttpResponse;
import com.didi.bike.beatles.container.BeatlesParams;
import com.didi.bike.beatles.container.util.BeatlesLog;
import com.didi.bike.beatles.container.util.CacheDirectory;
import com.didi.bike.beatles.container.util.FileUtils2;
import com.didi.bike.beatles.container.util.JsonUtils;
import com.didi.hawaii.utils.Md5Util;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.annotation.Annotation;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络与文件相关
 */
class HttpSubJSBridge {

    /**
     * Read only in the constructor, to get the URL and name that key the cache directory.
     */
    private BeatlesParams container;

    /**
     * Built once per bridge and then used from pool threads by downloadFile and getLocalFilePath.
     */
    private CacheDirectory fileCache;

    public HttpSubJSBridge(BeatlesParams c) {
        BeatlesLog.logInfo("HttpSubJSBridge init");
        container = c;
        String url = container.getUrl();
        String name = container.getName();
        fileCache = new CacheDirectory(url, name);
    }

    /**
     * When args is null or has no "url" key, no request is made and the callback never hears back.
     * The second argument passed to the HTTP service is null.
     */
    void request(JSONObject args, final JsCallback callback) {
        if (args != null && args.has("url")) {
            String url = args.optString("url");
            TechServices.getHttpService().request(url, null, new HttpCallback() {
                @Override
                public void onSuccess(String body) {
                    JSONObject callbackJSON = new JSONObject();
                    JsonUtils.putJsonValue(callbackJSON, "success", true);
                    JsonUtils.putJsonValue(callbackJSON, "code", 200);
                    JSONObject jsonObject = new JSONObject();
                    // A null body, or one that is not a JSON object, leaves "data" as an empty
                    // object; for example the body "[1,2]" throws JSONException, which is only
                    // printed.
                    if (body != null) {
                        try {
                            jsonObject = new JSONObject(body);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    JsonUtils.putJsonValue(callbackJSON, "data", jsonObject);
                    callback.onResult(callbackJSON);
                }

                @Override
                public void onFailure(String error) {
                    JSONObject callbackJSON = new JSONObject();
                    JsonUtils.putJsonValue(callbackJSON, "success", false);
                    // Failures always report code -1 together with the error text from the HTTP
                    // service.
                    JsonUtils.putJsonValue(callbackJSON, "code", -1);
                    JsonUtils.putJsonValue(callbackJSON, "message", error);
                    callback.onResult(callbackJSON);
                }
            });
        }
    }

    void requestComponent(JSONObject args, final JsCallback callback) {
        BeatlesLog.logInfo("ComponentSubJSBridge request: " + args);
        // All five keys must be present. If any is missing, the call replies at once with code -1
        // and a parameter-error message, and nothing is sent.
        if (args.has("businessId") && args.has("apiName") && args.has("apiVersion") && args.has("loginRequired") && args.has("param")) {
            final String businessId = args.optString("businessId");
            final String apiName = args.optString("apiName");
            final String apiVersion = args.optString("apiVersion");
            // loginRequired is read as a number: 0 gives false and any other value gives true.
            // optInt also gives 0 for a missing or non-numeric value such as "yes", so those mean
            // no login.
            final boolean loginRequired = args.optInt("loginRequired") == 0 ? false : true;
            final JSONObject param = args.optJSONObject("param");
            DynamicRequest<JsonObject> request = new DynamicRequest<JsonObject>() {
                @Override
                public KopApi getApiInfo() {
                    // The KopApi annotation is built at runtime as an anonymous object, so the API
                    // name, version and product come from the JavaScript arguments and not from a
                    // compile-time annotation.
                    return new KopApi() {
                        @Override
                        public Class<? extends Annotation> annotationType() {
                            // The Annotation contract requires annotationType to return the
                            // annotation interface itself.
                            return KopApi.class;
                        }

                        @Override
                        public String api() {
                            return apiName;
                        }

                        @Override
                        public String version() {
                            return apiVersion;
                        }

                        @Override
                        public String product() {
                            return businessId;
                        }

                        // The loginRequired flag is passed through needLogin().
                        @Override
                        public boolean enabled() {
                            return true;
                        }

                        // Every component request is sent enabled and encrypted, and none is
                        // signed; only needLogin depends on the caller.
                        @Override
                        public boolean encrypted() {
                            return true;
                        }

                        @Override
                        public boolean needSign() {
                            return false;
                        }

                        @Override
                        public boolean needLogin() {
                            return loginRequired;
                        }
                    };
                }

                @Override
                public Map<String, Object> getParams() {
                    // The param object goes through its JSON text into a HashMap, and this
                    // conversion is redone on each call to getParams.
                    return com.didi.bike.utils.JsonUtils.fromJson(param.toString(), HashMap.class);
                }
            };
            BizServices.getKop().send(request, new KopCallback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject result) {
                    JSONObject callbackJSON = new JSONObject();
                    JsonUtils.putJsonValue(callbackJSON, "success", true);
                    JsonUtils.putJsonValue(callbackJSON, "code", 200);
                    JSONObject jsonObject = new JSONObject();
                    if (result != null) {
                        try {
                            // The Gson JsonObject is turned into an org.json object by parsing its
                            // string form again; if that parse fails, "data" stays an empty
                            // object.
                            jsonObject = new JSONObject(result.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    JsonUtils.putJsonValue(callbackJSON, "data", jsonObject);
                    callback.onResult(callbackJSON);
                }

                @Override
                public void onFailure(int code, String error) {
                    JSONObject callbackJSON = new JSONObject();
                    JsonUtils.putJsonValue(callbackJSON, "success", false);
                    // Unlike request, a failure here passes through the numeric code from the KOP
                    // layer.
                    JsonUtils.putJsonValue(callbackJSON, "code", code);
                    JsonUtils.putJsonValue(callbackJSON, "message", error);
                    callback.onResult(callbackJSON);
                }
            });
        } else {
            JSONObject callbackJSON = new JSONObject();
            JsonUtils.putJsonValue(callbackJSON, "success", false);
            JsonUtils.putJsonValue(callbackJSON, "code", -1);
            JsonUtils.putJsonValue(callbackJSON, "message", "参数出错");
            callback.onResult(callbackJSON);
        }
    }

    /**
     * A cached pool starts threads as needed and reuses idle ones. Each thread name carries its
     * creation time in milliseconds, so two threads made in the same millisecond share a name.
     */
    private static ExecutorService downloadExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "HttpSubJSBridge download #" + System.currentTimeMillis());
        }
    });

    /**
     * All the work, and the callback, run on a pool thread. A success reply holds "filePath" when
     * the caller gave a target path, and "tempFilePath" otherwise. Failures use the key
     * "errorCode", not "code".
     */
    void downloadFile(final JSONObject args, final JsCallback callback) {
        BeatlesLog.logInfo("ComponentSubJSBridge downloadFile: " + args);
        downloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject callbackJSON = new JSONObject();
                    if (args.has("url")) {
                        String url = args.optString("url");
                        String filePath = args.optString("filePath");
                        // The headers are turned into name/value pairs; they are only used when a
                        // download actually takes place.
                        List<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();
                        JSONObject headers = args.optJSONObject("header");
                        if (headers != null) {
                            Iterator<String> iterator = headers.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                String value = headers.optString(key);
                                pairs.add(new Pair<String, String>(key, value));
                            }
                        }
                        // The caller's filePath is resolved before any download. An empty result
                        // means the file stays at its temp location and is reported as
                        // tempFilePath.
                        String filePathUri = fileCache.getRealPath(filePath);
                        String tmpFilePath = getLocalFilePath(url);
                        // When the temp path passes checkPathType(1, ...), the earlier download is
                        // reused and no request is made, so the same URL maps to the same cached
                        // file.
                        if (FileUtils2.checkPathType(1, tmpFilePath)) {
                            if (!TextUtils.isEmpty(filePathUri)) {
                                if (FileUtils2.moveFile(tmpFilePath, filePathUri)) {
                                    callbackJSON.put("success", true);
                                    callbackJSON.put("filePath", fileCache.getVirtualPath(filePathUri));
                                } else {
                                    callbackJSON.put("success", false);
                                    callbackJSON.put("errorCode", -1);
                                    callbackJSON.put("message", "file move failed");
                                }
                            } else {
                                callbackJSON.put("success", true);
                                callbackJSON.put("tempFilePath", fileCache.getVirtualPath(tmpFilePath));
                            }
                        } else {
                            // execute is a blocking call, which is why the whole method runs on
                            // downloadExecutor and not on the caller's thread.
                            HttpResponse response = TechServices.getHttpService().execute(url, "", pairs);
                            if (response == null) {
                                callbackJSON.put("success", false);
                                callbackJSON.put("errorCode", -1);
                                callbackJSON.put("message", "response = null");
                            } else if (response.statusCode != 200) {
                                callbackJSON.put("success", false);
                                callbackJSON.put("errorCode", response.statusCode);
                                callbackJSON.put("message", "response.status != 200");
                            } else if (FileUtils2.writeStreamToFile(response.content, tmpFilePath)) {
                                if (!TextUtils.isEmpty(filePathUri)) {
                                    if (FileUtils2.moveFile(tmpFilePath, filePathUri)) {
                                        callbackJSON.put("success", true);
                                        callbackJSON.put("filePath", fileCache.getVirtualPath(filePathUri));
                                    } else {
                                        callbackJSON.put("success", false);
                                        callbackJSON.put("errorCode", -1);
                                        callbackJSON.put("message", "file move failed");
                                    }
                                } else {
                                    callbackJSON.put("success", true);
                                    callbackJSON.put("tempFilePath", fileCache.getVirtualPath(tmpFilePath));
                                }
                            } else {
                                callbackJSON.put("success", false);
                                callbackJSON.put("errorCode", -1);
                                callbackJSON.put("message", "file stream input failed");
                            }
                        }
                    } else {
                        callbackJSON.put("success", false);
                        callbackJSON.put("errorCode", -1);
                        callbackJSON.put("message", "参数出错");
                    }
                    // This line is reached only if nothing above threw. An exception goes to the
                    // catch below, which prints it and sends no reply.
                    callback.onResult(callbackJSON);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private String getLocalFilePath(String url) {
        String suffix = "";
        // Only URLs that start with "http" get an extension. Other URLs, and malformed ones, use
        // the MD5 alone, as does a path with no dot.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            try {
                URL urlObj = new URL(url);
                String path = urlObj.getPath();
                String[] pathList = path.split("\\.");
                suffix = pathList.length > 1 ? pathList[pathList.length - 1] : "";
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        String fileName = Md5Util.getMD5(url);
        if (!TextUtils.isEmpty(suffix)) {
            fileName = fileName + "." + suffix;
        }
        String filePath = fileCache.getTmpDir();
        // Returns "" when the temp directory is empty or fails checkPathType(2, ...); downloadFile
        // then goes on with that empty path.
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(fileName)
                && FileUtils2.checkPathType(2, filePath)) {
            filePath = new File(filePath, fileName).getAbsolutePath();
            return filePath;
        }
        return "";
    }

}
