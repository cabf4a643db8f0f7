/*
 * Declares the HTTP endpoints of the password-free signing flow for the foundation RPC framework,
 * where each annotated method describes one POST endpoint, with paths given on both the interface
 * and the method. The first three methods send the parameter map with Gson and parse the JSON
 * reply into the entity types; verify sends its map as a form body. Every callback is delivered on
 * the main thread, so callers may update views directly.
 */
package com.didi.sdk.payment.nopassword.net;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.payment.nopassword.entity.SignChannelModel;
import com.didi.sdk.payment.nopassword.entity.SignResult;
import com.didi.sdk.payment.nopassword.entity.SignStatus;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;
import java.util.Map;

@Path("/web_wallet/passenger")
@Deprecated
public interface RpcServiceNoPassword extends RpcService {

    @Post
    @Path("/pay/withhold/newbee/channel/list")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void fetchChannels(@BodyParameter("")@QueryParameter("") HashMap<String, Object> param, @TargetThread(ThreadType.MAIN) Callback<SignChannelModel> callback);

    @Post
    @Path("/withholdSign")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getSignData(@BodyParameter("")@QueryParameter("") HashMap<String, Object> param, @TargetThread(ThreadType.MAIN) Callback<SignResult> callback);

    @Post
    @Path("/withholdPollingQuery")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void querySignResult(@BodyParameter("")@QueryParameter("") HashMap<String, Object> param, @TargetThread(ThreadType.MAIN) Callback<SignStatus> callback);

    /**
     * Form serialization is why NoPasswordModel.verify flattens its nested values into one JSON
     * string: each map entry becomes one form field.
     */
    @Post
    @Path("/withhold/verify")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void verify(@BodyParameter("") Map<String, Object> param, @TargetThread(ThreadType.MAIN) RpcService.Callback<RpcBase> callback);
}
