package com.didi.sdk.map.walknavi.didiwalkline;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.map.walknavi.didiwalkline.entity.DidiWalkLineResult;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.f;
import com.didichuxing.foundation.rpc.annotation.h;
import com.didichuxing.foundation.rpc.annotation.j;
import com.didichuxing.foundation.rpc.annotation.Transportation;
import com.didichuxing.foundation.rpc.k;

import java.util.HashMap;

/**
 * Retrofit-style RPC interface: requests go through the URL interceptor and the root-CA transport,
 * and replies are parsed by the gson deserializer.
 */
@com.didichuxing.foundation.rpc.annotation.e(a = UrlRpcInterceptorV2.class)
@Transportation(RootCATransporter.class)
public interface WalkLineApi extends k {

    @j(a = com.didichuxing.foundation.gson.b.class)
    @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a.class)
    @f(a = "/walkingguideline")
    Object fetchWalkLine(@h(a = "") HashMap<String, Object> params,
                         @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a<DidiWalkLineResult> callback);
}
