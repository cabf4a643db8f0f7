package com.didi.payment.auth.api.verify;

import com.didi.payment.auth.api.verify.bean.BindUrlBean;
import com.didi.payment.auth.api.verify.bean.IdentityBean;
import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;

import java.util.Map;

/**
 * 授权验证服务
 */
@Timeout(value = 30 * 1000)
public interface VerifyService extends RpcService {

    /**
     * 获取验证渠道列表
     *
     * @param params   参数
     * @param callback 回调
     */
    @Post
    @Serialization(value = GsonSerializer.class)
    @Path(value = "/v2/channel/list")
    @Deserialization(value = com.didichuxing.foundation.gson.GsonDeserializer.class)
    Object getChannelList(@BodyParameter(value = "") @QueryParameter(value = "") Map<String, Object> params,
             @TargetThread(value = ThreadType.MAIN) Callback<VerifyBean> callback);

    /**
     * 绑定渠道
     *
     * @param params   参数
     * @param callback 回调
     */
    @Post
    @Serialization(value = GsonSerializer.class)
    @Path(value = "/channel/bind")
    @Deserialization(value = com.didichuxing.foundation.net.rpc.http.HttpResponseDeserializer.class)
    Object bindChannel(@BodyParameter(value = "") Map<String, Object> params,
             @TargetThread(value = ThreadType.MAIN) Callback<BindUrlBean> callback);

    /**
     * 校验身份
     *
     * @param params   参数
     * @param callback 回调
     */
    @Post
    @Serialization(value = GsonSerializer.class)
    @Path(value = "/channel/identity/verify")
    @Deserialization(value = com.didichuxing.foundation.net.rpc.http.HttpResponseDeserializer.class)
    Object verifyIdentity(@BodyParameter(value = "") Map<String, Object> params,
             @TargetThread(value = ThreadType.MAIN) Callback<IdentityBean> callback);

    /**
     * 校验身份(v2)
     *
     * @param params   参数
     * @param callback 回调
     */
    @Post
    @Serialization(value = GsonSerializer.class)
    @Path(value = "/v2/channel/identity/verify")
    @Deserialization(value = com.didichuxing.foundation.net.rpc.http.HttpResponseDeserializer.class)
    Object verifyIdentityV2(@BodyParameter(value = "") Map<String, Object> params,
             @TargetThread(value = ThreadType.MAIN) Callback<IdentityBean> callback);
}
