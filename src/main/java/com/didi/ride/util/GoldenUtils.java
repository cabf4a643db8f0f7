/*
 * Posts a single tracking event as JSON over HTTPS. The first call lazily creates the RPC factory,
 * the client and a Referer header from the given context; later calls reuse them and ignore the
 * context. Each call maps the event, login uid, OS and app environment into a JSON body. It then
 * enqueues the POST to API_URL without a callback, so the response is not handled.
 */
package com.didi.ride.util;

import android.content.Context;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.utils.SystemUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.common.utils.JsonUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发送金小刚打点请求
 */
public class GoldenUtils {

    /**
     * 上报地址
     */
    public static final String API_URL = "https://stats.example/golden/stat";

    /**
     * 请求类型
     */
    public static final String TYPE_JSON = "application/json";

    /**
     * Created together with client on the first sendGolden call and kept from then on.
     */
    private static RpcServiceFactory factory;
    private static HttpRpcClient client;

    /**
     * Filled once during lazy setup and attached to every request.
     */
    private static ArrayList<HttpHeader> headers = new ArrayList<>();

    /**
     * 发送golden请求
     * @param context 上下文
     * @param event 打点对象
     */
    public static void sendGolden(Context context, Event event) {
        //初始化
        if (client == null) {
            factory = new RpcServiceFactory(context);
            client = (HttpRpcClient) factory.getRpcClient("https");
            headers.add(new SimpleHttpHeader("Referer", "https://page.example"));
        }

        // 构造参数
        JsonObject json = new JsonObject();
        json.addProperty("pn", "OMEGA_APP_ID_PLACEHOLDER");
        // The channel value distinguishes the independent app from any other environment.
        if (AmmoxBizService.getAppEnvService().getCurAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
            json.addProperty("chn", "bicy");
        } else {
            json.addProperty("chn", "didi");
        }
        // 事件id
        json.addProperty("e", event.getEventId());
        // 用户id
        json.addProperty("un", OneLoginFacade.getStore().getLongUid());
        //固定参数
        json.addProperty("ot", "android");
        // 操作系统版本
        json.addProperty("ov", SystemUtil.getOSVersion());
        json.addProperty("ts", event.getTs());
        //attrs 金小刚参数，最后一个属性
        Map<String, Object> map = new HashMap<>(event.getAllAttrs());
        //添加自定义参数
        map.put("model", SystemUtil.getModel());
        map.put("brand", SystemUtil.getBrand());
        // attrs is added as a serialized JSON string, not as a nested object.
        json.addProperty("attrs", JsonUtil.map2Json(map));

        HttpBody body = HttpBody.newInstance(TYPE_JSON, json.toString());
        HttpRpcRequest request = new HttpRpcRequest.Builder()
                .addHeaders(headers)
                .post(API_URL, body)
                .build();

        // enqueue runs the request asynchronously, and passing null means no success or failure
        // callback is invoked.
        client.newRpc(request).enqueue(null);
    }
}
