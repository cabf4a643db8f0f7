/*
 * Declares the RPC interface for three enterprise list requests; EnterpriseDataSource creates it
 * against a base URL, and each method posts to a path under that URL.
 */
package com.didi.sdk.global.enterprise.model;

import com.didichuxing.foundation.codec.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

@Deprecated
public interface EnterpriseApi extends RpcService {

    /**
     * Posts the params map, bound as both body and query parameters; the reply is handed over as a
     * raw string through StringDeserializer, and the callback runs on the main thread.
     */
    @Post
    @Deserialization(value = StringDeserializer.class)
    @Path(value = "crius/api/Brazil/getCompanyList")
    void getCompanyList(@BodyParameter(value = "") @QueryParameter(value = "") Map<String, Object> params, @TargetThread(value = ThreadType.MAIN) RpcService.RpcCallback<String> callback);


    /**
     * Same request form as getCompanyList, on the cost center path.
     */
    @Post
    @Deserialization(value = StringDeserializer.class)
    @Path(value = "crius/api/Brazil/getCostCenterList")
    void getCostCenterList(@BodyParameter(value = "") @QueryParameter(value = "") Map<String, Object> params, @TargetThread(value = ThreadType.MAIN) RpcService.RpcCallback<String> callback);


    /**
     * Same request form again, on the project path.
     */
    @Post
    @Deserialization(value = StringDeserializer.class)
    @Path(value = "crius/api/Brazil/getProjectList")
    void getProjectList(@BodyParameter(value = "") @QueryParameter(value = "") Map<String, Object> params, @TargetThread(value = ThreadType.MAIN) RpcService.RpcCallback<String> callback);

}
