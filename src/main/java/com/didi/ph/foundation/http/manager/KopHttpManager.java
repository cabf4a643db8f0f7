/*
 * Sends requests through a single KopClient built from a KopHttpConfig, covering posts, downloads,
 * multipart uploads and PUT uploads. Every send first asks the background injector and returns
 * without calling the listener if the app is in the background. It then fills a missing trace ID
 * from the trace ID injector and lets the listener delegate wrap the listener before queuing. Post
 * and multipart upload also pass the user token and push the current location to the client. Posts
 * with a Map body whose API has configured secret keys get those values encrypted before queuing.
 */
package com.didi.ph.foundation.http.manager;

import android.content.Context;
import android.text.TextUtils;

import com.didi.ph.foundation.http.config.KopHttpConfig;
import com.didichuxing.kop.IKop;
import com.didichuxing.kop.KopClient;
import com.didichuxing.kop.listener.IHttpListener;
import com.didichuxing.kop.utils.CipherUtils;
import com.didichuxing.kop.utils.LogUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KopHttpManager {

    private static final long HTTP_TIMEOUT = 30000;

    private static final String TAG = KopHttpManager.class.getSimpleName();

    private IKop kopClient;

    private KopHttpConfig kopConfig;

    /**
     * The config must be non-null because it is read at once. The getters built here read the
     * injectors from it on each call, so they see current values rather than values captured at
     * construction.
     */
    public KopHttpManager(Context context, KopHttpConfig config) {
        this.kopConfig = config;

        KopClient.ParamsGetter paramsGetter = null;
        // Built only when a user or param injector exists; otherwise null goes to the builder.
        // Inside it, a missing user injector yields uid "" and role -1, and a missing param
        // injector yields null signing params.
        if (kopConfig.getUserInfoInjector() != null || kopConfig.getParamInjector() != null) {
            paramsGetter = new KopClient.ParamsGetter() {
                @Override
                public String getUid() {
                    if (kopConfig.getUserInfoInjector() == null) {
                        return "";
                    }
                    return String.valueOf(kopConfig.getUserInfoInjector().getUserId());
                }

                @Override
                public int getUserRole() {
                    if (kopConfig.getUserInfoInjector() == null) {
                        return -1;
                    }
                    return kopConfig.getUserInfoInjector().getUserRole();
                }

                @Override
                public Map<String, String> getExtParamsForSign(String api) {
                    if (kopConfig.getParamInjector() != null) {
                        return kopConfig.getParamInjector().getBaseParams(api);
                    }
                    return null;
                }
            };
        }

        KopClient.HeaderGetter headerGetter = null;
        // Headers are fetched from the injector each time the client asks for them, not cached
        // here.
        if (kopConfig.getHeaderInjector() != null) {
            headerGetter = new KopClient.HeaderGetter() {
                @Override
                public Map<String, String> getHeaders() {
                    return kopConfig.getHeaderInjector().getHeaders();
                }
            };
        }

        if (kopConfig.getLoggerInjector() != null) {
            // This is a static call on LogUtil, so the logger is not tied to this manager
            // instance.
            LogUtil.setLogger(kopConfig.getLoggerInjector());
        }

        long timeout = HTTP_TIMEOUT;
        // A timeout of zero or below keeps the 30000 default; for example getTimeout() of 15000 is
        // used as is, and 0 gives 30000.
        if (kopConfig.getTimeout() > 0) {
            timeout = kopConfig.getTimeout();
        }

        // The protocol is fixed to https, while gateway, keys, language and signing version come
        // straight from the config.
        this.kopClient = new KopClient.Builder(context)
                .setProtocol("https")
                .setParamsGetter(paramsGetter)
                .setHeadersGetter(headerGetter)
                .setTimeout(timeout)
                .setGateway(kopConfig.getGateway())
                .setAppKey(kopConfig.getAppKey())
                .setAppSecret(kopConfig.getAppSecret())
                .setLanguage(kopConfig.getLanguage())
                .setTtid(kopConfig.getTtid())
                .setSsoAppId(kopConfig.getSsoAppId())
                .setSubAuthType(kopConfig.getSubAuthType())
                .setKopSignVersion(kopConfig.getKopSignVersion())
                .build();
    }

    /**
     * 发送请求
     */
    public <B, N> void post(final B request, final String api, final IHttpListener<N> listener,
                            final Type type, final String apiVersion) {
        // A null trace ID makes the full overload generate one.
        this.post(request, api, listener, type, apiVersion, null);
    }


    /**
     * 发送请求（暴露traceId）
     */
    public <B, N> void post(final B request, final String api, final IHttpListener<N> listener,
                            final Type type, final String apiVersion, String traceId) {
        // The listener is never called for a dropped request.
        if (kopConfig != null && kopConfig.getBackgroundInjector() != null
                && kopConfig.getBackgroundInjector().isAppBackground()) {
            //如果在后台则不请求
            return;
        }

        String token = null;
        if (kopConfig != null && kopConfig.getUserInfoInjector() != null) {
            token = kopConfig.getUserInfoInjector().getToken();
        }

        if (kopConfig != null && kopConfig.getLocationInjector() != null) {
            kopClient.onLocationUpdate(kopConfig.getLocationInjector().getLatitude(),
                    kopConfig.getLocationInjector().getLongitude());
        }
        // Null or empty trace IDs are replaced, and the result stays null when no trace ID
        // injector is configured.
        if (TextUtils.isEmpty(traceId)) {
            traceId = getTraceId();
        }


        //添加secretKeys处理
        try {
            // Only Map bodies whose API is listed in the secret key map take this path. Each
            // request key found in the API's list has its value, as a string, encrypted with the
            // user ID (-1 if none); for example, list [phone] on body {phone, name} replaces only
            // phone. An empty or failed encryption leaves the value unchanged, and any exception
            // here falls through to the plain queue call below.
            if (request instanceof Map) {
                Map<String, Object> reqMap = (Map<String, Object>) request;
                Map<String, List<String>> secretKeys = kopConfig.getSecretKeys();
                if (secretKeys != null && secretKeys.containsKey(api)) {
                    List<String> secretKeyList = secretKeys.get(api);
                    Set<String> reqKeyList = reqMap.keySet();
                    for (String k : reqKeyList) {
                        if (secretKeyList.contains(k)) {
                            String secretRet = null;
                            try {
                                secretRet = CipherUtils.encrypt2(String.valueOf(getUid()), String.valueOf(reqMap.get(k)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(secretRet)) {
                                reqMap.put(k, secretRet);
                            }
                        }
                    }
                    // The secret key list goes along with the request, and the return keeps the
                    // request from being queued a second time below.
                    kopClient.addRequestToQueueWithSecret(reqMap, api, token, getRealCallback(listener, api, traceId),
                            type, apiVersion, traceId, secretKeyList);
                    return;
                }
            }
        } catch (Exception e) {
        }
        // Reached for non-Map bodies, for APIs without secret keys, or when the secret handling
        // throws.
        kopClient.addRequestToQueue(request, api, token, getRealCallback(listener, api, traceId),
                type, apiVersion, traceId);
    }

    public <N> void download(final String api, final IHttpListener<N> callback,
                             final Type type, final String apiVersion) {
        // Downloads send no body and no token, and skip the location update.
        this.download(api, callback, type, apiVersion, null);
    }


    /**
     * 下载文件（暴露traceId）
     */
    public <N> void download(final String api, final IHttpListener<N> callback,
                             final Type type, final String apiVersion, String traceId) {
        if (kopConfig != null && kopConfig.getBackgroundInjector() != null
                && kopConfig.getBackgroundInjector().isAppBackground()) {
            //如果在后台则不请求
            return;
        }

        if (TextUtils.isEmpty(traceId)) {
            traceId = getTraceId();
        }
        kopClient.addRequestToQueue(null, api, null, getRealCallback(callback, api, traceId), type,
                apiVersion, traceId);
    }

    /**
     * 上传文件
     */
    public <B, N> void upload(final B request, final String api, final String fileName,
                              final String filePath, final IHttpListener<N> listener, final Type type,
                              String version, String traceId) {
        // The path is wrapped in a File and passed unchanged to the File overload.
        this.upload(request, api, fileName, new File(filePath), listener, type, version, traceId);
    }

    public <B, N> void upload(final B request, final String api, final String fileName,
                              final File srcFile, final IHttpListener<N> callback,
                              final Type type, final String apiVersion, String traceId) {
        if (kopConfig != null && kopConfig.getBackgroundInjector() != null &&
                kopConfig.getBackgroundInjector().isAppBackground()) {
            //如果在后台则不请求
            return;
        }

        String token = null;
        if (kopConfig != null && kopConfig.getUserInfoInjector() != null) {
            token = kopConfig.getUserInfoInjector().getToken();
        }

        if (kopConfig != null && kopConfig.getLocationInjector() != null) {
            kopClient.onLocationUpdate(kopConfig.getLocationInjector().getLatitude(),
                    kopConfig.getLocationInjector().getLongitude());
        }

        if (TextUtils.isEmpty(traceId)) {
            traceId = getTraceId();
        }

        // The file name and file travel with the body as a multipart request.
        kopClient.addMultiPartRequestToQueue(request, api, token, getRealCallback(callback, api, traceId),
                type, apiVersion, traceId, fileName, srcFile);
    }


    /**
     * put形式上传文件
     */
    public void upload(String url, String filePath, IHttpListener<byte[]> callback) {
        upload(url, new File(filePath), callback);
    }

    public void upload(String url, File file, final IHttpListener<byte[]> callback) {
        if (kopConfig != null && kopConfig.getBackgroundInjector() != null
                && kopConfig.getBackgroundInjector().isAppBackground()) {
            //如果在后台则不请求
            return;
        }

        // The raw URL is passed as the API name to the listener delegate and no token is sent. A
        // trace ID is always generated because none can be passed in.
        kopClient.addPutRequestToQueue(url, file, getRealCallback(callback, url, getTraceId()));
    }

    /**
     * Returns the delegate's wrapper when a listener delegate is configured, otherwise the
     * caller's listener unchanged.
     */
    private <N> IHttpListener<N> getRealCallback(IHttpListener<N> listener, String api, String traceId) {
        if (kopConfig != null && kopConfig.getHttpListenerDelegate() != null) {
            return kopConfig.getHttpListenerDelegate().createHttpListener(listener, api, traceId);
        }
        return listener;
    }

    /**
     * Null when no trace ID injector is configured.
     */
    private String getTraceId() {
        String traceId = null;
        if (kopConfig != null && kopConfig.getTraceIdInjector() != null) {
            traceId = kopConfig.getTraceIdInjector().generateTraceId();
        }
        return traceId;
    }

    /**
     * Returns -1 when no user injector is set; post turns this into the string given as the first
     * argument of the encryption call.
     */
    private long getUid() {
        if (kopConfig != null && kopConfig.getUserInfoInjector() != null) {
            return kopConfig.getUserInfoInjector().getUserId();
        }
        return -1;
    }
}
