/*
 * Declares one form-encoded POST endpoint, /general/deleteAddress, whose body fields come from a
 * single map passed under an empty name. The reply is delivered as a raw string on the main
 * thread. Unlike the other two services, it sets no transporter or interceptor annotation.
 */
package com.didi.sdk.address.address.net;

import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

@Path("/general")
public interface RpcCommonAddressDeleteService extends RpcService{

    @Path("/deleteAddress")
    @Serialization(FormSerializer.class)
    @Deserialization(StringDeserializer.class)
    @Post
    void deleteAddress(@BodyParameter("") HashMap<String, Object> params,
                       @TargetThread(ThreadType.MAIN)Callback<String> callback);
}
