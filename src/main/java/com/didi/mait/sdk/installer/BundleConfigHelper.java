/*
 * Fetches an app's bundle config and the download URLs of its modules. requestBundleConfig picks
 * the source by env: 2 and 3 build a URL with MTConstant and GET it, and any other env reads JSON
 * from the "config" parameter of an Apollo toggle's experiment, trying the toggle already at hand
 * first and then an async fetch. Each path ends by passing the callback an InstallErrorCode value
 * and the parsed BundleConfig or null. requestModulesUrls stands apart: it POSTs a list of keys
 * and hands back the list found in the response's msg field.
 */
package com.didi.mait.sdk.installer;

import android.text.TextUtils;

import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.common.CodeCallback;
import com.didi.mait.sdk.common.MTConstant;
import com.didi.mait.sdk.http.HttpCallback;
import com.didi.mait.sdk.http.HttpResult;
import com.didi.mait.sdk.http.HttpUtil;
import com.didi.mait.sdk.http.S3Result;
import com.didi.mait.sdk.utils.LogUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"RedundantIfStatement", "UnnecessaryLocalVariable"})
public class BundleConfigHelper {
    private static final String TAG = "BundleConfigHelper";


    @SuppressWarnings("WeakerAccess")
    public static void requestBundleConfig(String appId, String appVersion, int env, int hostType, CodeCallback<BundleConfig> callback) {
        // Cases 2 and 3 run the same code; env is passed on so MTConstant can build a URL for that
        // environment.
        switch (env) {
            case 2:
                String stableUrl = MTConstant.getBundleConfigUrl(appId, appVersion, env, hostType);
                requestBundleConfigWithUrl(stableUrl, callback);
                break;

            case 3:
                String previewUrl = MTConstant.getBundleConfigUrl(appId, appVersion, env, hostType);
                requestBundleConfigWithUrl(previewUrl, callback);
                break;

            // Every other env value, 0 and 1 included, reads the config from Apollo.
            default:
                requestBundleConfigWithApollo(appId, appVersion, callback);
                break;

        }
    }

    private static void requestBundleConfigWithApollo(String appId, String appVersion, CodeCallback<BundleConfig> callback) {
        // With no callback there is nobody to report to, so Apollo is never queried.
        if (callback == null) {
            return;
        }

        // Dots in the version become underscores, e.g. appId "abc" and version "1.2.3" give
        // "mait_abc_android_1_2_3"; an empty or null version gives "mait_abc_android".
        String apolloName = "mait_" + appId + "_android" + (TextUtils.isEmpty(appVersion) ? "" : "_" + appVersion.replace(".", "_"));
        LogUtil.i(TAG, "apolloName = " + apolloName);

        IToggle toggle = Apollo.getToggle(apolloName);

        // An allowed toggle is read and parsed right away on the calling thread; otherwise the
        // async fetch below is tried.
        if (toggle != null && toggle.allow()) {
            LogUtil.i(TAG, "sync apollo is allow");

            IExperiment experiment = toggle.getExperiment();
            if (experiment != null) {
                // A missing "config" parameter comes back as the "" default.
                String strConfig = experiment.getParam("config", "");

                LogUtil.i(TAG, "sync apollo strConfig: " + strConfig);

                // Any exception while parsing the JSON is reported as REMOTE_CONFIG_INVALID.
                try {
                    BundleConfig config = new Gson().fromJson(strConfig, BundleConfig.class);
                    callback.onResult(InstallErrorCode.SUCCESS, config);
                } catch (Exception e) {
                    LogUtil.i(TAG, "sync apollo config is invalid");
                    callback.onResult(InstallErrorCode.REMOTE_CONFIG_INVALID, null);
                }
            } else {
                LogUtil.i(TAG, "sync apollo config is null");
                callback.onResult(InstallErrorCode.REMOTE_CONFIG_EMPTY, null);
            }
        } else {
            LogUtil.i(TAG, "sync apollo is not allow");

            // Parses the async result the same way as the branch above, but a toggle that is still
            // not allowed ends with REMOTE_CONFIG_TOGGLE_FAILED.
            Apollo.getAsyncToggle(apolloName, null, 30 * 1000, 30 * 1000, toggleResult -> {
                IToggle toggle1 = toggleResult.getToggle();

                if (toggle1 != null && toggle1.allow()) {
                    LogUtil.i(TAG, "async apollo is allow");

                    IExperiment experiment = toggle1.getExperiment();
                    if (experiment != null) {
                        String strConfig = experiment.getParam("config", "");

                        LogUtil.i(TAG, "async apollo strConfig: " + strConfig);

                        try {
                            BundleConfig config = new Gson().fromJson(strConfig, BundleConfig.class);
                            callback.onResult(InstallErrorCode.SUCCESS, config);
                        } catch (Exception e) {
                            LogUtil.i(TAG, "sync apollo config is invalid");
                            callback.onResult(InstallErrorCode.REMOTE_CONFIG_INVALID, null);
                        }
                    } else {
                        LogUtil.i(TAG, "sync apollo config is null");
                        callback.onResult(InstallErrorCode.REMOTE_CONFIG_EMPTY, null);
                    }
                } else {
                    LogUtil.i(TAG, "async apollo is not allow");
                    callback.onResult(InstallErrorCode.REMOTE_CONFIG_TOGGLE_FAILED, null);
                }
            });
        }
    }

    // The request is sent even with a null callback; each handler checks for null before
    // reporting.
    private static void requestBundleConfigWithUrl(String url, CodeCallback<BundleConfig> callback) {
        LogUtil.i(TAG, "requestBundleConfigWithUrl, url = " + url);

        HttpUtil.get(url, new HttpCallback<String>() {
            @Override
            public void onSucceed(String result) {
                if (callback != null) {
                    // The body is an HttpResult envelope and only its data field goes to the
                    // callback, passed as is, with SUCCESS whenever the envelope parses to
                    // non-null.
                    HttpResult<BundleConfig> httpResult = new Gson().fromJson(result, new TypeToken<HttpResult<BundleConfig>>() {
                    }.getType());
                    if (httpResult != null) {
                        callback.onResult(InstallErrorCode.SUCCESS, httpResult.data);
                    } else {
                        // Gson returns null for an empty body, which is reported here as FAILED.
                        callback.onResult(InstallErrorCode.FAILED, null);
                    }
                }
            }

            @Override
            public void onFailed(Exception e) {
                LogUtil.e(TAG, "requestBundleConfigWithUrl, onFailed: " + e);

                if (callback != null) {
                    callback.onResult(InstallErrorCode.FAILED, null);
                }
            }
        });
    }

    @SuppressWarnings("JavadocBlankLines")
    public static void requestModulesUrls(String url, String referer, String channel, List<String> keys, final HttpCallback<List<String>> callback) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        // The caller's referer is sent as a request header.
        headers.put("referer", referer);

        Map<String, Object> params = new HashMap<>();
        // The keys go under "urls", and isCustom is always 1.
        params.put("urls", keys);
        params.put("channel", channel);
        params.put("isCustom", 1);

        HttpUtil.post(url, headers, params, new HttpCallback<String>() {
            @Override
            public void onSucceed(String result) {
                LogUtil.i(TAG, "requestModulesUrls onSucceed, result: " + result);

                if (callback != null) {
                    S3Result s3Result = new Gson().fromJson(result, S3Result.class);
                    // Success needs a non-null, non-empty msg list; a null parse or an empty list
                    // goes to onFailed as a RuntimeException.
                    if (s3Result != null && s3Result.msg != null && !s3Result.msg.isEmpty()) {
                        callback.onSucceed(s3Result.msg);
                    } else {
                        callback.onFailed(new RuntimeException("request bundle url failed"));
                    }
                }
            }

            @Override
            public void onFailed(Exception e) {
                LogUtil.e(TAG, "requestModulesUrls onFailed, e: " + e);
                if (callback != null) {
                    // Transport errors reach the caller as the original exception.
                    callback.onFailed(e);
                }
            }
        });
    }

}
