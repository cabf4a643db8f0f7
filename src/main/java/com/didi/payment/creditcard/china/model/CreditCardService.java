/*
 * Declares the RPC endpoints used by CreditCardModel; RpcServiceFactory builds the implementation
 * for the host passed in. Each method takes the full parameter map and a typed callback whose
 * response is read with the Gson deserializer into the bean named by that callback. Polling and
 * signing carry no @Post annotation, while the key, sign-rule and MPGS session calls do, and only
 * queryPublicKey marks its map as both body and query parameters. The callback parameter of each
 * method is annotated with the main thread type.
 */
package com.didi.payment.creditcard.china.model;

import com.didi.payment.creditcard.china.model.bean.MpgsSessionResp;
import com.didi.payment.creditcard.china.model.bean.PollResult;
import com.didi.payment.creditcard.china.model.bean.PublicKeyInfo;
import com.didi.payment.creditcard.china.model.bean.SignConfig;
import com.didi.payment.creditcard.china.model.bean.SignResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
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

import java.util.Map;

/**
 * Raw type warnings are suppressed for the whole interface, whose methods all return plain Object.
 */
@SuppressWarnings("rawtypes")
public interface CreditCardService extends RpcService {

    /**
     * 查询加签结果
     */
    @Deserialization(GsonDeserializer.class)
    @Path("/web_wallet/passenger/withholdPollingQuery")
    @Serialization(GsonSerializer.class)
    Object doPollingQuery(@QueryParameter("") Map<String, Object> param,
                          @TargetThread(ThreadType.MAIN) Callback<PollResult> callback);

    /**
     * 进行绑定操作
     */
    @Deserialization(GsonDeserializer.class)
    @Path("/web_wallet/passenger/withholdSign")
    @Serialization(GsonSerializer.class)
    Object doSign(@QueryParameter("") Map<String, Object> param,
                  @TargetThread(ThreadType.MAIN) Callback<SignResult> callback);

    /**
     * 查询公钥
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    @Path("/web_wallet/passenger/withhold/v1/channel/key/query")
    @Serialization(GsonSerializer.class)
    Object queryPublicKey(@BodyParameter("") @QueryParameter("") Map<String, Object> param,
                          @TargetThread(ThreadType.MAIN) Callback<PublicKeyInfo> callback);

    /**
     * 获取加签的H5配置
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    @Path("/web_wallet/passenger/signrule")
    @Serialization(GsonSerializer.class)
    Object querySignConfig(@QueryParameter("") Map<String, Object> param,
                           @TargetThread(ThreadType.MAIN) Callback<SignConfig> callback);

    /**
     * 获取Mpgs的mpgsSessionId
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    @Path("/web_wallet/passenger/master/session")
    @Serialization(GsonSerializer.class)
    Object createMpgsSession(@QueryParameter("") Map<String, Object> param,
                             @TargetThread(ThreadType.MAIN) Callback<MpgsSessionResp> callback);

}
