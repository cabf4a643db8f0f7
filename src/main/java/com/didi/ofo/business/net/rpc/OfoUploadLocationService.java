/*
 * Declares one form-encoded POST that reports a location and returns nothing useful to its caller,
 * since the callback is typed Void and runs on the main thread.
 */
package com.didi.ofo.business.net.rpc;

import androidx.annotation.Keep;

import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

public interface OfoUploadLocationService extends RpcService {

    /**
     * The same params map carries both the BodyParameter and QueryParameter annotations with empty
     * names, so the map is handed to the framework for the form body and the query string
     * together.
     */
    @Post(contentType = "application/x-www-form-urlencoded")
    @Deserialization(StringDeserializer.class)
    @Path("/path/location")
    @Keep
    void location(@BodyParameter("") @QueryParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<Void> callback);
}
