package com.didi.sdk.map.walknavi.reversegeotop;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.e;
import com.didichuxing.foundation.rpc.annotation.f;
import com.didichuxing.foundation.rpc.annotation.h;
import com.didichuxing.foundation.rpc.annotation.j;
import com.didichuxing.foundation.rpc.annotation.Transportation;
import com.didichuxing.foundation.rpc.k;

import java.util.HashMap;

@e(a = UrlRpcInterceptorV2.class)
@Transportation(RootCATransporter.class)
public interface ReverseGeoApi extends k {

    /**
     * 逆地址查询
     * @param params 请求参数
     * @param callback 异步回调
     */
    @f(a = "/reversegeotop")
    @j(a = com.didichuxing.foundation.gson.b.class)
    @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a.class)
    Object fetchReverseGeo(@h(a = "") HashMap<String, Object> params, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a<ReverseGeoResponse> callback);
}
