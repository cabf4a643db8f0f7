/*
 * Declares the notice endpoint as a JSON POST to /profile/notice. The params map is serialized
 * whole by JSONSerializer. StringDeserializer is the named deserializer, and the OfoNoticeInfo
 * callback runs on the main thread. The method is named getOfoBannerInfo even though the path is
 * /profile/notice.
 */
package com.didi.ofo.business.net.rpc;

import androidx.annotation.Keep;

import com.didi.ofo.business.model.OfoNoticeInfo;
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
public interface OfoNoticeInfoService extends RpcService {

    @Post(contentType = "application/json")
    @Deserialization(StringDeserializer.class)
    @Path("/profile/notice")
    @Serialization(JSONSerializer.class)
    @Keep
    void getOfoBannerInfo(@BodyParameter("") HashMap<String, Object> params,
                          @TargetThread(ThreadType.MAIN) Callback<OfoNoticeInfo> callback);

}
