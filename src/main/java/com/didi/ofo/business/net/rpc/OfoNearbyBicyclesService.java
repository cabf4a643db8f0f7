/*
 * Declares two JSON POST endpoints that share the same serializer, deserializer, body and
 * main-thread callback setup. Both also use the same OfoNearByBicycles result type and differ only
 * in path and method name. OfoNearbyBicyclesRequest names "getNearbyBicycles", the first of the
 * two.
 */
package com.didi.ofo.business.net.rpc;

import androidx.annotation.Keep;

import com.didi.ofo.business.model.OfoNearByBicycles;
import com.didichuxing.foundation.io.JSONSerializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

@Keep
public interface OfoNearbyBicyclesService extends RpcService {

    /**
     * Posts the whole map as the JSON body to /near/bicycle.
     */
    @Post(contentType = "application/json")
    @Deserialization(StringDeserializer.class)
    @Path("/near/bicycle")
    @Serialization(JSONSerializer.class)
    @Keep
    void getNearbyBicycles(@BodyParameter("") HashMap<String, Object> params,
                           @TargetThread(ThreadType.MAIN) Callback<OfoNearByBicycles> callback);

    /**
     * Same contract as getNearbyBicycles, but posts to /near/bicycleAndRedPacket. The result still
     * goes to an OfoNearByBicycles callback, so both endpoints are read into the same model type.
     */
    @Post(contentType = "application/json")
    @Deserialization(StringDeserializer.class)
    @Path("/near/bicycleAndRedPacket")
    @Serialization(JSONSerializer.class)
    @Keep
    void getNearbyBicyclesAndRedPackets(@BodyParameter("") HashMap<String, Object> params,
                                        @TargetThread(ThreadType.MAIN) Callback<OfoNearByBicycles> callback);
}
