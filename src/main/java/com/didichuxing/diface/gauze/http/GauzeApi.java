package com.didichuxing.diface.gauze.http;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.interceptor.SignerRpcInterceptor;
import com.didichuxing.diface.gauze.http.data.GauzeCompareResult;
import com.didichuxing.diface.gauze.http.data.GauzeGuideResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.ContentType;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Retry;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

/**
 * 安全网关风险逻辑服务接口
 */
@Interception(value = {BizAccessInterceptor.class, SignerRpcInterceptor.class})
public interface GauzeApi extends RpcService {

    /**
     * 请求引导
     */
    @ContentType(value = "application/json")
    @Deserialization(value = GsonDeserializer.class)
    @Path(value = "/dd_mask_guide")
    @Retry(value = 2)
    @Serialization(value = GsonSerializer.class)
    void guide(
            @BodyParameter(value = "sessionId") String sessionId,
            @BodyParameter(value = "token") String token,
            @BodyParameter(value = "sdkVersion") String sdkVersion,
            @BodyParameter(value = "data") String data,
            @BodyParameter(value = "extra") String extra,
            @TargetThread(value = ThreadType.MAIN) AbsRpcCallback<NewBaseResult<GauzeGuideResult>, GauzeGuideResult> callback
    );

    /**
     * 上传图片、结果
     */
    @ContentType(value = "multipart/form-data; boundary=a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK")
    @Deserialization(value = GsonDeserializer.class)
    @Path(value = "/dd_mask_verify")
    @Retry(value = 2)
    @Serialization(value = MultiSerializerForAccessSecurity.class)
    void verify(
            @BodyParameter(value = "sessionId") String sessionId,
            @BodyParameter(value = "token") String token,
            @BodyParameter(value = "bestImg") MultiSerializerForAccessSecurity.MemJpg bestImg,
            @BodyParameter(value = "extra") String extra,
            @TargetThread(value = ThreadType.MAIN) AbsRpcCallback<NewBaseResult<GauzeCompareResult>, GauzeCompareResult> callback
    );
}
