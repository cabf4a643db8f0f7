/*
 * Declares a single POST call that sends the parameter map as the form field "q" through
 * GsonFormSerializer. The reply is Gson-deserialized into an ImageVerifyResult for the callback.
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
import com.quavinex.blackhorse.baseservice.impl.passport.response.ImageVerifyResult;

import java.util.Map;

/**
 * 图形码验证api
 */
public interface PassportImageVerifyApi extends RpcService {

    /**
     * This path carries its own passport segment, because the base URL from
     * PassportImageVerifyApiWrapper has none, unlike the one from PassportApiWrapper.
     */
    @Path("/passport/login/v2/captchaverify")
    @Post
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void verifyImageCode(@BodyParameter(value = "q") Map<String, Object> params,
                         RpcService.Callback<ImageVerifyResult> callback);
}
