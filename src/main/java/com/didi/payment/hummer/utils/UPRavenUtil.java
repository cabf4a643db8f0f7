package com.didi.payment.hummer.utils;

import android.content.Context;

import com.didi.raven.RavenSdk;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

public class UPRavenUtil {

    /**
     * 初始化 Raven 并设置公参
     *
     * @param ctx
     */
    public static void init(Context ctx) {
        // Init runs only once, but the common params are set again on every call, so fresh login
        // data is picked up.
        if (!RavenSdk.isInit()) {
            RavenSdk.init(ctx);
        }
        RavenSdk.getInstance().setConfig("1190",getDefConfig());

    }

    // 公参
    public static HashMap<String,String> getDefConfig(){
        HashMap<String,String> config = new HashMap<>(4);
        config.put("p",OneLoginFacade.getStore()==null?"":OneLoginFacade.getStore().getPhone());
        config.put("oid", Omega.getOmegaId());
        config.put("uid",OneLoginFacade.getStore()==null?"":OneLoginFacade.getStore().getUid());
        config.put("aid","1190");
        return config;
    }


    /**
     * 通用埋点上传
     *
     * @param traceId 事件ID
     * @param params  需要上传的参数
     */
    public static void trace(String traceId, HashMap<String, Object> params) {
        // Null or empty params are dropped without sending anything.
        if (params == null || params.isEmpty()) {
            return;
        }
        RavenSdk.getInstance().trackEvent("1190", traceId, params);
    }

    /**
     * 通用错误埋点
     *
     * @param traceId  错误ID，不为空
     * @param errorMsg 错误Msg(可为空)
     */
    public static void traceError(String traceId, String errorMsg) {
        RavenSdk.getInstance().trackError("1190", traceId, errorMsg);
        clearPool();
    }

    /**
     * 通用错误埋点
     *
     * @param traceId  错误ID，不为空
     * @param errorMsg 错误Msg(可为空)
     * @param stack    页面栈(可为空)
     */
    public static void traceError(String traceId, String errorMsg, String stack) {
        // This overload passes the "1190" id first, like the other one, followed by the page stack.
        RavenSdk.getInstance().trackError("1190", traceId, errorMsg, stack);
        clearPool();
    }

    public static void clearPool() {
    }
}
