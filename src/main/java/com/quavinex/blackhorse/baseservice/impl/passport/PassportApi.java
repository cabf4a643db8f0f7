/*
 * Declares two POST calls against the base URL that PassportApiWrapper supplies. Each sends its
 * parameter map as the form field "q" through GsonFormSerializer. The reply is Gson-deserialized
 * into a result type and delivered to the callback.
 */
package com.quavinex.blackhorse.baseservice.impl.passport;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonFormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.quavinex.blackhorse.baseservice.impl.passport.response.TokenResult;
import com.quavinex.blackhorse.baseservice.impl.passport.response.VerifyCodeResult;

import java.util.Map;

/**
 * 网络请求接口
 */
public interface PassportApi extends RpcService {

    /**
     * Sends q and returns a TokenResult through the callback.
     */
    @Path("/login/v2/sms")
    @Post
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void loginWithSms(@BodyParameter(value = "q") Map<String, Object> params,
                      RpcService.Callback<TokenResult> callback);

    /**
     * Sends q together with a second form field, "sig", and returns a VerifyCodeResult.
     */
    @Path("/login/v2/smsMt")
    @Post
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void verifySmsCode(@BodyParameter(value = "q") Map<String, Object> params,
                       @BodyParameter(value = "sig") String sig,
                       RpcService.Callback<VerifyCodeResult> callback);
}
