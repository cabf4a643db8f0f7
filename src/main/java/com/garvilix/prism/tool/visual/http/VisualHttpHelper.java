/*
 * Sends visual-point data to the backend in two ways. eventMappingSave builds one parameter map
 * from names, app details and an EventData's fields, then sends it through the RPC service, whose
 * interceptor adds the headers. eventImageUpload posts a screenshot file as multipart form data
 * with OkHttp on one background thread. Both attach a millisecond timestamp, the channel
 * "visualPoint", the PrismStore username as identity, and a token made by AES-encrypting username
 * + channel + timestamp and Base64-encoding the result. The lazily built singleton owns the RPC
 * factory, the service proxy and the executor.
 */
package com.garvilix.prism.tool.visual.http;

import android.text.TextUtils;
import android.util.Base64;

import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.garvilix.prism.monitor.model.EventData;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.common.http.Constants;
import com.garvilix.prism.tool.visual.http.model.VisualResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class VisualHttpHelper {

    private static VisualHttpHelper sHttpHelper;
    private RpcServiceFactory mRpcServiceFactory;
    private VisualHttpApi mPrismHttpApi;
    /**
     * Single-thread executor: uploads run one at a time, in submission order, off the caller's
     * thread.
     */
    private ExecutorService service;
    /**
     * Its string bytes are used directly as the AES key for the token cipher.
     */
    private static final String SLATKEY = "AES_KEY_16_BYTES";


    private VisualHttpHelper() {
        mRpcServiceFactory = new RpcServiceFactory(PrismStore.context);
        // The RPC proxy receives the domain once, here, while eventImageUpload reads
        // Constants.getOmegaHttpDomain() again for each request.
        mPrismHttpApi = mRpcServiceFactory.newRpcService(VisualHttpApi.class, Constants.getOmegaHttpDomain());
        service = Executors.newSingleThreadExecutor();
    }

    public static VisualHttpHelper getInstance() {
        synchronized (VisualHttpHelper.class) {
            if (sHttpHelper == null) {
                sHttpHelper = new VisualHttpHelper();
            }
            return sHttpHelper;
        }
    }

    /**
     * This static entry point goes through getInstance(), so the first call also creates the RPC
     * service. eventData must not be null, since its fields are read directly.
     */
    public static void eventMappingSave(String pointName,
                                        String pointLabel,
                                        String appName,
                                        String osType,
                                        String appVersion,
                                        EventData eventData,
                                        String imageUrl, //图片url
                                        int isList,
                                        int pattern,
                                        RpcService.Callback<VisualResult> callback) {

        // 6 is only the initial capacity; the map grows to hold all sixteen entries put below.
        Map<String, Object> param = new HashMap<>(6);

        param.put("pointName", pointName);//事件名称
        param.put("pointLabel", pointLabel);
        param.put("appName", appName);
        param.put("osType", osType);
        param.put("appVersion", appVersion);

        param.put("vp", eventData.vp);//P属性
        param.put("vq", eventData.vq);//Q属性
        param.put("vl", eventData.vl);//L属性
        param.put("vr", eventData.vr);//R属性
        param.put("vf", eventData.vf);//F属性
        param.put("h5", eventData.h5);
        param.put("w", eventData.w);
        param.put("vi", eventData.vi);

        param.put("imageUrl", imageUrl);

        param.put("isList", isList);
        param.put("pattern", pattern);

        // The API takes a list, so the single mapping is sent as a one-element batch.
        List<Map<String, Object>> data = new ArrayList<>();
        data.add(param);

        getInstance().mPrismHttpApi.eventMappingSave(data, callback);
    }

    public void eventImageUpload(File file, RpcService.Callback<VisualResult> callback) {
        // A null file returns at once, without calling the callback.
        if (file == null) {
            return;
        }

        service.submit(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient().newBuilder()
                        .build();
                MediaType mediaType = MediaType.parse("text/plain");
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("image", "screenshot.png",
                                RequestBody.create(MediaType.parse("application/octet-stream"),
                                        file))
                        .build();
                // The username is read on the worker thread at send time; an empty or missing one
                // becomes "" for both the identity header and the token input.
                String username = (String) PrismStore.getInstance().get("username");
                if (TextUtils.isEmpty(username)) {
                    username = "";
                }
                long timestamp = System.currentTimeMillis();
                String channel = "visualPoint";
                // Example: user "ab" at timestamp 123 encrypts "abvisualPoint123", and the same
                // 123 is sent in omgTimestamp.
                String token = aesEncrypt(username + channel + timestamp);
                if (token.endsWith("\n")) {
                    token = token.substring(0, token.length() - 1);
                }
                Request request = new Request.Builder()
                        .url(Constants.getOmegaHttpDomain() + "/ba/api/point/visual/image/upload")
                        .method("POST", body)
                        .addHeader("omgTimestamp", String.valueOf(timestamp))
                        .addHeader("omgChannel", channel)
                        .addHeader("omgIdentity", username)
                        .addHeader("omgToken", token)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    ResponseBody body1 = response.body();
                    // The callback hears back only when the body is non-empty JSON. A non-empty
                    // "data" string gives onSuccess with that string; an empty or absent one gives
                    // onFailure(null). A null or empty body, or any network or JSON exception,
                    // only prints a stack trace and leaves the callback uncalled.
                    if (body1 != null) {
                        String res = body1.string();
                        if (!TextUtils.isEmpty(res)) {
                            JSONObject json = new JSONObject(res);
                            String data = json.optString("data");
                            if (TextUtils.isEmpty(data)) {
                                if (callback != null) {
                                    callback.onFailure(null);
                                }
                                return;
                            }
                            if (callback != null) {
                                VisualResult visualResult = new VisualResult();
                                visualResult.data = data;
                                // The callback runs on the executor thread, not on the thread that
                                // called eventImageUpload.
                                callback.onSuccess(visualResult);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static class PrismRpcInterceptor implements RpcInterceptor {
        @Override
        public RpcResponse intercept(RpcInterceptor.RpcChain chain) throws IOException {
            HttpRpcRequest request = (HttpRpcRequest) chain.getRequest();
            HttpRpcRequest.Builder requestBuilder = request.newBuilder();
            long timestamp = System.currentTimeMillis();
            String channel = "visualPoint";
            requestBuilder.addHeader("omgTimestamp", String.valueOf(timestamp));
            requestBuilder.addHeader("omgChannel", channel);
            String username = (String) PrismStore.getInstance().get("username");
            if (TextUtils.isEmpty(username)) {
                username = "";
            }
            requestBuilder.addHeader("omgIdentity", username);
            String token = aesEncrypt(PrismStore.getInstance().get("username") + channel + timestamp);
            requestBuilder.addHeader("omgToken", token);
            request = requestBuilder.build();
            return chain.proceed(request);
        }
    }


    /**
     * Cipher.getInstance("AES") leaves the mode and padding to the provider default. Any setup
     * failure returns null, which makes aesEncrypt fall into its catch.
     */
    private static Cipher getCipher(int mode) {
        //将密钥封装SecretKeySpec类型
        SecretKeySpec secretKeySpec;
        try {
            secretKeySpec = new SecretKeySpec(SLATKEY.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(mode, secretKeySpec);
            return cipher;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the encrypted bytes of content, in the platform-default charset, as Base64 without
     * line breaks, or null on any failure.
     */
    private static String aesEncrypt(String content) {
        try {
            Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
            byte[] bytes = cipher.doFinal(content.getBytes());
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

}
